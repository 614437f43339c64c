/*
 * Exercises TreeNode's name search, its brother, cousin and grandfather filter and its path lookup
 * on eight hand-built persons. person() attaches each node under its parent only if that parent is
 * already in the map, so setUp creates parents before their children. ids() turns each result into
 * a list of ids, so the order of hits is checked too.
 */
package com.dalsalix.albassam.treeStructure;

import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.SearchFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tree's name search, the directory's relative filter and the path to the root.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeNodeTest {

    /**
     * Maps each id to its node; filter() receives it to look up relatives.
     */
    private final HashMap<String, TreeNode<FamilyTreeNode>> nodes = new HashMap<>();
    private TreeNode<FamilyTreeNode> root;

    @Before
    public void setUp() {
        // 2 أحمد > 3 محمد > {7 عبدالله (notable) > 9 خالد, 8 سارة > 12 سعد};  2 > 4 عبدالله > 10 محمد
        root = person("2", "", "أحمد", "0");
        person("3", "2", "محمد", "0");
        // Marks 7 for the notable-only filter used at the end of the first test.
        person("7", "3", "عبدالله", "0").data().setIsWorthy("Yes");
        person("9", "7", "خالد", "0");
        person("8", "3", "سارة", "1");
        person("12", "8", "سعد", "0");
        person("4", "2", "عبدالله", "0");
        person("10", "4", "محمد", "0");
    }

    @Test
    public void nameWordsFollowTheLineUpwardsAndTheFiltersNarrowTheHits() {
        // Hits come in tree order: 3's branch, with 7, before 4.
        assertEquals(Arrays.asList("7", "4"), ids(root.findAllByName(new String[]{"عبدالله"}, new SearchFilter())));
        // one word must be the whole name; the last of several may be the start of one
        assertEquals(Arrays.asList(), ids(root.findAllByName(new String[]{"عبد"}, new SearchFilter())));
        // Each next word must match the next father up: خالد (9), whose father 7 starts with عبد.
        assertEquals(Arrays.asList("9"), ids(root.findAllByName(new String[]{"خالد", "عبد"}, new SearchFilter())));
        assertEquals(Arrays.asList("7"), ids(root.findAllByName(new String[]{"عبدالله", "محمد", "أحمد"}, new SearchFilter())));
        // 9's grandfather is محمد, not أحمد, so nothing matches.
        assertEquals(Arrays.asList(), ids(root.findAllByName(new String[]{"خالد", "عبدالله", "أحمد"}, new SearchFilter())));

        SearchFilter filter = new SearchFilter();
        filter.setSearchFeMale(true);
        // With no words, the female filter alone leaves only سارة (8).
        assertEquals(Arrays.asList("8"), ids(root.findAllByName(null, filter)));
        filter.setSearchMale(true);
        // Ticking male as well still finds the two men named محمد, so the two filters add to each
        // other.
        assertEquals(Arrays.asList("3", "10"), ids(root.findAllByName(new String[]{"محمد"}, filter)));
        filter.setSearchWorthy(true);
        // Of the two men named عبدالله, only 7 is notable.
        assertEquals(Arrays.asList("7"), ids(root.findAllByName(new String[]{"عبدالله"}, filter)));
    }

    @Test
    public void relativesFilterChecksBrothersCousinsAndGrandfather() {
        TreeNode<FamilyTreeNode> khalid = nodes.get("9");
        TreeNode<FamilyTreeNode> abdullah = nodes.get("7");
        // The last three arguments are name prefixes for a brother, a cousin and a grandfather,
        // and an empty one is not checked: 9 has cousin سعد (12) and grandfather محمد (3).
        assertTrue(khalid.filter(nodes, khalid, "", "سع", "مح"));
        assertFalse(khalid.filter(nodes, khalid, "", "", "أح"));
        // 9 is not his own cousin.
        assertFalse(khalid.filter(nodes, khalid, "", "خا", ""));
        // سارة (8) shares 7's father.
        assertTrue(abdullah.filter(nodes, abdullah, "سا", "", ""));
        // a person is not his own brother
        assertFalse(abdullah.filter(nodes, abdullah, "عبد", "", ""));
        // no grandfather in the tree
        TreeNode<FamilyTreeNode> mohammed = nodes.get("3");
        assertFalse(mohammed.filter(nodes, mohammed, "", "", "أح"));
        // 10 is 3's nephew, not his cousin, so the cousin check fails.
        assertFalse(mohammed.filter(nodes, mohammed, "", "مح", ""));
    }

    @Test
    public void pathRunsFromTheRootDownAndIsEmptyForSomeoneOutsideIt() {
        // The path runs from the root down to the node, both ends included.
        assertEquals(Arrays.asList("2", "3", "7", "9"), ids(root.path(nodes.get("9"))));
        TreeNode<FamilyTreeNode> outside = new ArrayMultiTreeNode<>(new FamilyTreeNode("99", "فهد"));
        assertTrue(root.path(outside).isEmpty());
        // With 7's branch cut off, 9 can no longer be reached from the root.
        nodes.get("3").dropSubtree(nodes.get("7"));
        assertTrue(root.path(nodes.get("9")).isEmpty());
    }

    private TreeNode<FamilyTreeNode> person(String id, String parentId, String name, String gender) {
        FamilyTreeNode data = new FamilyTreeNode();
        data.setId(id);
        data.setParentId(parentId);
        data.setName(name);
        data.setGender(gender);
        TreeNode<FamilyTreeNode> node = new ArrayMultiTreeNode<>(data);
        nodes.put(id, node);
        // Links the node only when its parent already exists, so the root and any node created
        // before its parent stay unattached.
        if (nodes.containsKey(parentId)) {
            nodes.get(parentId).add(node);
        }
        return node;
    }

    private static List<String> ids(Iterable<TreeNode<FamilyTreeNode>> found) {
        List<String> ids = new ArrayList<>();
        for (TreeNode<FamilyTreeNode> node : found) {
            ids.add(node.data().getId());
        }
        return ids;
    }
}
