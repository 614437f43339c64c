package com.dalsalix.albassam.treeStructure;

import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SearchFilter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A node of an n-ary tree holding one data item. Iterating a node walks its whole subtree in
 * preorder, starting with the node itself, so a parent always comes before its children.
 * The search and filter members read the data as FamilyTreeNode.
 */
public abstract class TreeNode<T> implements Iterable<TreeNode<T>> {

    protected T data;
    protected TreeNode<T> parent;

    protected TreeNode(T data) {
        this.data = data;
    }

    public T data() {
        return data;
    }

    /**
     * Null for a node that is not attached under another node.
     */
    public TreeNode<T> parent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * The direct children, live: removing through its iterator detaches the child from this node.
     */
    public abstract Collection<? extends TreeNode<T>> subtrees();

    /**
     * Attaches subtree as the last child of this node.
     */
    public abstract boolean add(TreeNode<T> subtree);

    /**
     * Detaches subtree from this node. Returns false when it was not a child of this node.
     */
    public abstract boolean dropSubtree(TreeNode<T> subtree);

    /**
     * The nodes from this node down to descendant, both included. Empty when descendant is not in
     * this node's subtree.
     */
    public Collection<TreeNode<T>> path(TreeNode<T> descendant) {
        LinkedList<TreeNode<T>> path = new LinkedList<>();
        for (TreeNode<T> node = descendant; node != null; node = node.parent) {
            path.addFirst(node);
            if (node == this) {
                return path;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public Iterator<TreeNode<T>> iterator() {
        return new Iterator<TreeNode<T>>() {
            private final Deque<TreeNode<T>> pending = new ArrayDeque<>();

            {
                pending.push(TreeNode.this);
            }

            @Override
            public boolean hasNext() {
                return !pending.isEmpty();
            }

            @Override
            public TreeNode<T> next() {
                if (pending.isEmpty()) {
                    throw new NoSuchElementException();
                }
                TreeNode<T> node = pending.pop();
                // Children are pushed last to first so the first child is visited next.
                ArrayList<TreeNode<T>> children = new ArrayList<>(node.subtrees());
                for (int i = children.size() - 1; i >= 0; i--) {
                    pending.push(children.get(i));
                }
                return node;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Adds the data of this node and of every node under it, in preorder.
     */
    public void recursivelyGetValues(ArrayList<T> values) {
        values.add(data);
        for (TreeNode<T> child : subtrees()) {
            child.recursivelyGetValues(values);
        }
    }

    /**
     * The node of this subtree whose person id equals id, or null.
     */
    public TreeNode<T> findById(String id) {
        for (TreeNode<T> node : this) {
            if (person(node).getId().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /**
     * The nodes of this subtree, in preorder, that match the name words and pass the filter.
     * names[0] must equal the person's name, names[1] the father's, names[2] the grandfather's
     * and so on up the line; the last of two or more words only has to start that name. Null or
     * no words match every name, so the filter alone decides.
     */
    public ArrayList<TreeNode<T>> findAllByName(String[] names, SearchFilter filter) {
        ArrayList<TreeNode<T>> found = new ArrayList<>();
        for (TreeNode<T> node : this) {
            if (matchesNames(node, names) && passes(person(node), filter)) {
                found.add(node);
            }
        }
        return found;
    }

    /**
     * The advanced directory search on node: a brother or sister whose name starts with sib, a
     * cousin (a child of a father's brother or sister) whose name starts with cousin, and a
     * grandfather whose name starts with gfather. An empty field is not checked. Father and
     * grandfather are looked up in nodes by parent id.
     */
    public boolean filter(HashMap<String, TreeNode<T>> nodes, TreeNode<T> node, String sib, String cousin, String gfather) {
        TreeNode<T> father = nodes.get(person(node).getParentId());
        TreeNode<T> grandFather = father == null ? null : nodes.get(person(father).getParentId());

        if (!gfather.trim().isEmpty() && (grandFather == null || !startsWith(grandFather, gfather))) {
            return false;
        }
        if (!sib.trim().isEmpty()) {
            if (father == null || !anyStartsWith(father.subtrees(), node, sib)) {
                return false;
            }
        }
        if (!cousin.trim().isEmpty()) {
            if (grandFather == null) {
                return false;
            }
            boolean found = false;
            for (TreeNode<T> uncle : grandFather.subtrees()) {
                if (uncle != father && anyStartsWith(uncle.subtrees(), null, cousin)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static FamilyTreeNode person(TreeNode<?> node) {
        return (FamilyTreeNode) node.data();
    }

    private static boolean startsWith(TreeNode<?> node, String text) {
        return person(node).getName().trim().toLowerCase().startsWith(text.trim().toLowerCase());
    }

    private static <T> boolean anyStartsWith(Collection<? extends TreeNode<T>> nodes, TreeNode<T> except, String text) {
        for (TreeNode<T> node : nodes) {
            if (node != except && startsWith(node, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesNames(TreeNode<?> node, String[] names) {
        if (names == null) {
            return true;
        }
        TreeNode<?> current = node;
        for (int i = 0; i < names.length; i++) {
            if (current == null) {
                return false;
            }
            String name = person(current).getName().trim().toLowerCase();
            String word = names[i].toLowerCase();
            boolean last = i == names.length - 1;
            if ((last && i > 0) ? !name.startsWith(word) : !name.equals(word)) {
                return false;
            }
            current = current.parent();
        }
        return true;
    }

    /**
     * Male and female are alternatives (either ticked gender passes); notable must hold as well
     * when ticked.
     */
    private static boolean passes(FamilyTreeNode person, SearchFilter filter) {
        if (filter == null) {
            return true;
        }
        boolean male = filter.isSearchMale();
        boolean female = filter.isSearchFeMale();
        if (male || female) {
            boolean gender = (male && person.getGender().equals("0"))
                    || (female && person.getGender().equals("1"));
            if (!gender) {
                return false;
            }
        }
        return !filter.isSearchWorthy() || person.getIsWorthy().equalsIgnoreCase("Yes");
    }
}
