/*
 * Builds an in-memory tree from a flat list of items and answers lookups by id or by depth-first
 * position. The subclass supplies getId and getParentId, which place each item under its parent.
 * The constructor copies the input and passes each item, in list order, to the root's addChildren.
 * So a parent must come before its children, and an item whose parent is not yet in the tree is
 * attached directly under the root. Position lookups walk the tree in pre-order, counting visited
 * nodes in the shared crPosition field, which getNodeByPosition resets before each walk.
 */
package com.alvorix.lanvilin.viewcomp.treeview;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeManager<T> {

    private final String LOGTAG = TreeManager.class.getSimpleName();

    /**
     * Counter advanced by recursiveNodeSearchPosition while it walks; it only has meaning between
     * the reset in getNodeByPosition and the end of that walk.
     */
    private int crPosition;
    private TreeManager<T>.Node tree;
    private List<T> list;

    public TreeManager(List<T> data) {
        tree = new Node();
        // The root is a sentinel with id -1 and level -1, so nodes placed under it get level 0,
        // and an item whose parent id is -1 matches the root.
        tree.level = -1;

        list = new ArrayList<T>();
        list.addAll(data);

        convert();
    }

    public TreeManager<T>.Node getTree() {
        return tree;
    }

    private void convert() {
        int i = 0;
        int id;
        int parentid;
        for (T object : list) {
            id = getId(object);
            parentid = getParentId(object);

            // The index i becomes the node's number, its position in the input list, which can
            // differ from its depth-first position in the tree.
            tree.addChildren(id, parentid, i++, object);
        }
    }

    /**
     * Get node level{@code getNodeByPosition(position).level}
     *
     * @param position position in list
     * @return level
     */
    public int getLevel(int position) {
        TreeManager<T>.Node node = getNodeByPosition(position);
        // A position with no node yields 0, the same level as a top-level node.
        return node == null ? 0 : node.level;
    }

    /**
     * Return first node in Hierarhy by id
     *
     * @param id Unic id field
     * @return First node for id
     */
    public TreeManager<T>.Node getNode(final int id) {
        // Searches depth-first from the root; with duplicate ids the first node reached wins, and
        // id -1 returns the root itself.
        return tree.recursiveNodeSearch(id);
    }

    /**
     * Return first node in Hierarhy by position (not Hierarhy Position)  "0,1,...n"
     *
     * @param position position in list
     * @return node by position
     */
    public TreeManager<T>.Node getNodeByPosition(final int position) {
        crPosition = -1; // the root node counts as -1, so list positions start at 0
        // Example: if the root has children A (with child A1) and B, position 0 is A, 1 is A1 and
        // 2 is B.
        return tree.recursiveNodeSearchPosition(position);
    }

    abstract protected int getId(T t);

    abstract protected int getParentId(T t);

    public class Node {
        private int id = -1;
        private int parentid = -1;
        private int number = -1;

        private int level;


        /**
         * Stays null until a first child is added, so callers of getChildren must handle null for
         * leaf nodes.
         */
        private List<TreeManager<T>.Node> children;

        public List<TreeManager<T>.Node> getChildren() {
            return children;
        }

        private Object data;

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentid;
        }

        public int getNumber() {
            return number;
        }

        public int getLevel() {
            return level;
        }

        public Object getData() {
            return data;
        }

        public void addChildren(int id, int parentid, int number, Object data) {
            TreeManager<T>.Node nde = new Node();
            nde.id = id;
            nde.parentid = parentid;
            nde.number = number;
            nde.data = data;

            TreeManager<T>.Node parnod = findParent(parentid);
            Log.d(LOGTAG, "Parent node: " + parnod.toString());
            // Depth is one more than the parent's, e.g. a child of a top-level node (level 0) gets
            // level 1.
            nde.level = (parnod.level + 1);
            Log.d(LOGTAG, "new node: " + nde.toString());
            parnod.getChildren().add(nde);
        }

        /**
         * Falls back to this node when no node below it has the given id. It also creates the
         * children list on demand so the caller can add to it directly.
         */
        private TreeManager<T>.Node findParent(int parentid) {
            TreeManager<T>.Node parent = recursiveNodeSearch(parentid);
            if (parent == null) {
                parent = this;
            }
            if (parent.getChildren() == null) {
                parent.children = new ArrayList<TreeManager<T>.Node>();
            }
            return parent;
        }

        private int recursiveLevelSearch(int number) {
            if (this.number == number) {
                return this.level;
            }
            int nodeLvl = 0;
            List<TreeManager<T>.Node> lst = getChildren();
            if (lst != null) {
                int size = lst.size();
                for (int i = 0; i < size; i++) {
                    nodeLvl = lst.get(i).recursiveLevelSearch(number);
                    if (nodeLvl > 0) {
                        return nodeLvl;
                    }
                }
            }
            return nodeLvl;
        }

        /**
         * Return first node in Hierarhy by id
         *
         * @param id Unic id field
         * @return First node for id
         */
        private TreeManager<T>.Node recursiveNodeSearch(int id) {
            TreeManager<T>.Node nde = null;
            if (this.id == id) {
                return this;
            }
            List<TreeManager<T>.Node> lst = getChildren();

            if (lst == null || lst.size() <= 0) {
                return nde;
            }
            int size = lst.size();
            for (int i = 0; i < size; i++) {
                nde = lst.get(i).recursiveNodeSearch(id);
                if (nde != null) {
                    return nde;
                }
            }
            return nde;
        }

        /**
         * Reports this node first and then each subtree, giving pre-order; a null listener still
         * walks the whole tree but reports nothing.
         */
        public void tracerNode(OnTraceNodeListener listener) {
            if (listener != null) {
                listener.onNextNode(this);
            }

            List<TreeManager<T>.Node> lst = getChildren();

            if (lst == null || lst.size() <= 0) {
                return;
            }
            int size = lst.size();
            for (int i = 0; i < size; i++) {
                lst.get(i).tracerNode(listener);
            }
        }

        /**
         * Return first node in Hierarhy by position (not Hierarhy Position)  "0,1,...n"
         *
         * @param position position in list
         * @return node by position
         */
        public TreeManager<T>.Node recursiveNodeSearchPosition(int position) {
            TreeManager<T>.Node nde = null;
            // The check runs before the increment, so each visited node uses up one count and the
            // node reached when the counter equals the target is returned, which numbers nodes in
            // pre-order.
            if (crPosition == position) {
                return this;
            }
            ++crPosition;
            List<TreeManager<T>.Node> lst = getChildren();

            if (lst == null || lst.size() <= 0) {
                return nde;
            }
            int size = lst.size();
            for (int i = 0; i < size; i++) {
                nde = lst.get(i).recursiveNodeSearchPosition(position);
                if (nde != null) {
                    return nde;
                }
            }
            return nde;
        }

        @Override
        public String toString() {
            return String.format("Node id: %d, parentid: %d, number: %d, level: %d, children count: %d", id, parentid,
                    number, level, (children != null) ? children.size() : 0);
        }
    }

    public interface OnTraceNodeListener {
        public void onNextNode(TreeManager<?>.Node node);
    }
}
