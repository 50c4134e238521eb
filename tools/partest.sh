#!/usr/bin/env bash
# Runs the test suite of a commit in N checkouts side by side (git worktrees ../pt-0 ...), each in its
# own network namespace so that their stand-in servers do not meet on 127.0.0.1:8080. Needs root.
#   tools/partest.sh REV [N]      logs in /tmp/pt-<i>.log
set -u
cd "$(dirname "$0")/.."
rev=$(git rev-parse "$1"); n=${2:-4}; top=$(pwd)
classes=$(git ls-tree -r --name-only "$rev" src/test/java | grep 'Test\.java$' | sed 's#.*/##; s#\.java$##' | sort)
for g in $(seq 0 $((n-1))); do
  list=$(echo "$classes" | awk -v n="$n" -v g="$g" 'NR % n == g' | paste -sd,)
  w=$top/../pt-$g
  if [ -d "$w" ]; then git -C "$w" checkout -q --detach "$rev"; else git worktree add -q --detach "$w" "$rev"; fi
  ( cd "$w" && unshare -n sh -c "ip link set lo up; mvn -B -q -o test -Dtest='$list' -Dsurefire.failIfNoSpecifiedTests=false" \
      > /tmp/pt-$g.log 2>&1; echo "group $g rc=$?" ) &
done
wait
grep -h "ERROR\]   \|FAILURE!" /tmp/pt-*.log | head -30
