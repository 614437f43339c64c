/*
 * Keeps a node's children in insertion order and keeps each child's parent link in step with that
 * list, which is what TreeNode's path() and isRoot() read.
 */
package com.dalsalix.albassam.treeStructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A tree node that keeps its children in an array list, in the order they were added.
 */
public class ArrayMultiTreeNode<T> extends TreeNode<T> {

    private final ArrayList<TreeNode<T>> subtrees = new ArrayList<>();

    public ArrayMultiTreeNode(T data) {
        super(data);
    }

    @Override
    public Collection<? extends TreeNode<T>> subtrees() {
        return subtrees;
    }

    @Override
    public boolean add(TreeNode<T> subtree) {
        if (subtree == null) {
            return false;
        }
        subtree.parent = this;
        return subtrees.add(subtree);
    }

    @Override
    public boolean dropSubtree(TreeNode<T> subtree) {
        if (subtree == null) {
            return false;
        }
        // The parent link is cleared only when it points here. A child since attached under
        // another node keeps that newer parent, even though it is still removed from this list.
        if (subtree.parent == this) {
            subtree.parent = null;
        }
        return subtrees.remove(subtree);
    }
}
