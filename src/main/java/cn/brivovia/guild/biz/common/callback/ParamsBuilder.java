/*
 * Builds a parameter string from integer keys and arbitrary values. Builder keeps the pairs in
 * insertion order in a linked list that starts at an empty head node, and build() writes each pair
 * whose value is not null as key,value, separated by ';'. ImageUrlHelper uses it for its URL
 * suffixes.
 */
package cn.brivovia.guild.biz.common.callback;

import cn.brivovia.library.util.base.Checks;

public final class ParamsBuilder {

    public static final class Builder {
        // Sentinel head of the singly linked list of entries
        private Node head;
        private Node tail;

        private Builder() {
            Node node = new Node((byte) 0);
            this.head = node;
            this.tail = node;
        }

        public final Builder add(Integer key, Object value) {
            // Each call appends at the tail, so build() emits pairs in call order; a repeated key
            // is kept as a separate pair.
            Node node = new Node((byte) 0);
            this.tail.next = node;
            this.tail = node;
            node.value = value;
            node.key = Checks.checkNotNull(key);
            return this;
        }

        /** Joins the entries with a non-null value as "key,value" separated by ';'. */
        public final String build() {
            StringBuilder sb = new StringBuilder();
            Node node = this.head.next;
            String separator = "";
            while (node != null) {
                // Pairs with null values leave no separator behind; add(3, "64"), add(5, null),
                // add(6, "x") builds "3,64;6,x".
                if (node.value != null) {
                    sb.append(separator);
                    separator = ";";
                    if (node.key != null) {
                        sb.append(node.key).append(',');
                    }
                    sb.append(node.value);
                }
                node = node.next;
            }
            return sb.toString();
        }

        private static final class Node {
            Integer key;
            Object value;
            Node next;

            private Node() {
            }

            Node(byte b) {
                this();
            }
        }

        Builder(byte b) {
            this();
        }
    }

    public static Builder newBuilder() {
        return new Builder((byte) 0);
    }
}
