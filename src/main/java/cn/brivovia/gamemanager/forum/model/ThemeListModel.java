/*
 * List model of forum themes that holds paging and filter settings and supports in-place edits
 * keyed by theme id. The edits remove a theme, a post inside a theme, or every theme by an author,
 * and update a theme's vote detail, pinned, digest and closed flags. Each single-theme edit acts
 * on the first theme whose tid matches. Each edit calls notifyObservers even when nothing matched.
 * A theme counts as pinned when displayOrder is above zero, and setThemeTop moves newly pinned
 * themes to the front.
 */
package cn.brivovia.gamemanager.forum.model;

import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeListModel extends ListDataModel<Theme> {
    public static int NO_VALUE = -99999;
    public Forum forum;
    public String title;
    public ArrayList<Type> types;
    public PageInfo pageInfo;
    public int pageSize = 8;
    public UrlList urlList = new UrlList();
    public int mode = 1;
    public int page = 0;
    public int offset = 0;
    public int maxRows = 3;
    public String typeFilter = "TYPE_TYPE_DEFAULT";

    /**
     * A non-empty title wins; otherwise forum.forumName is used if a forum is set; otherwise the
     * result is an empty string.
     */
    public String getForumName() {
        if (!TextUtils.isEmpty(this.title)) {
            return this.title;
        }
        if (this.forum != null) {
            return this.forum.forumName;
        }
        return "";
    }

    public ThemeListModel(int mode) {
        this.mode = mode;
    }

    public int getItemViewType(int position) {
        Theme item = getItem(position);
        // Returns view type 0 for pinned themes (displayOrder above 0), and type 1 for unpinned
        // themes and for a null item.
        return (item == null || item.displayOrder <= 0) ? 1 : 0;
    }

    public boolean removeTheme(int tid) {
        Iterator<Theme> it = getDataList().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Theme theme = it.next();
            if (theme.tid == tid) {
                // The loop breaks right after this list remove, so the iterator is never advanced
                // over the modified list.
                getDataList().remove(theme);
                break;
            }
        }
        notifyObservers();
        // Returns true whenever the list ends up empty, including when no theme matched and the
        // list was already empty.
        if (getDataList().size() == 0) {
            return true;
        }
        return false;
    }

    public void removePost(int tid, int pid) {
        Iterator<Theme> it = getDataList().iterator();
        while (it.hasNext()) {
            Theme theme = it.next();
            if (theme.tid == tid) {
                ArrayList<Post> postList = theme.lastPostList;
                // A null or empty last-post list leaves the theme unchanged.
                if (postList != null && postList.size() != 0) {
                    Post post = null;
                    Iterator<Post> postIterator = postList.iterator();
                    while (postIterator.hasNext()) {
                        Post candidate = postIterator.next();
                        if (candidate.pid == pid) {
                            post = candidate;
                            break;
                        }
                    }
                    if (post != null) {
                        postList.remove(post);
                    }
                }
                // Stops at the first theme with this tid, whether or not a post was removed from
                // it.
                break;
            }
        }
        notifyObservers();
    }

    public void setVoteDetail(int tid, VoteDetail voteDetail) {
        for (Theme theme : getDataList()) {
            if (theme.tid == tid) {
                theme.voteDetail = voteDetail;
                break;
            }
        }
        notifyObservers();
    }

    public void setThemeTop(int tid, boolean top) {
        Theme theme;
        Iterator<Theme> it = getDataList().iterator();
        while (true) {
            if (!it.hasNext()) {
                theme = null;
                break;
            }
            theme = it.next();
            if (theme.tid == tid) {
                break;
            }
        }
        if (theme != null) {
            if (top) {
                getDataList().remove(theme);
                theme.displayOrder = 1;
                // Pinning sets displayOrder to 1 and moves the theme to index 0, so
                // getItemViewType now reports it as type 0.
                getDataList().add(0, theme);
            } else {
                getDataList().remove(theme);
                theme.displayOrder = 0;
                // Unpinning clears the tag as well as the display order.
                theme.tag = "";
                // Put the theme back in front of the first unpinned one, or at the end if all are pinned
                int index = 0;
                while (true) {
                    if (index >= getDataList().size()) {
                        getDataList().add(theme);
                        break;
                    } else if (getDataList().get(index).displayOrder == 0) {
                        getDataList().add(index, theme);
                        break;
                    } else {
                        index++;
                    }
                }
            }
        }
        notifyObservers();
    }

    public void setDigest(int tid, boolean digest) {
        for (Theme theme : getDataList()) {
            if (theme.tid == tid) {
                // digest is stored as an int: 1 for true, 0 for false.
                theme.digest = digest ? 1 : 0;
                break;
            }
        }
        notifyObservers();
    }

    public void setClosed(int tid, boolean closed) {
        Theme theme;
        Iterator<Theme> it = getDataList().iterator();
        while (true) {
            if (!it.hasNext()) {
                theme = null;
                break;
            }
            theme = it.next();
            if (theme.tid == tid) {
                break;
            }
        }
        if (theme != null) {
            if (closed) {
                theme.closed = 1;
            } else {
                theme.closed = 0;
            }
        }
        notifyObservers();
    }

    public void removeThemesByAuthor(int authorId) {
        Iterator<Theme> it = getDataList().iterator();
        while (it.hasNext()) {
            if (it.next().authorId == authorId) {
                // Removing through the iterator drops every theme by the author in a single pass
                // without breaking the iteration.
                it.remove();
            }
        }
        notifyObservers();
    }
}
