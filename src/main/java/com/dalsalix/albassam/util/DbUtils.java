/*
 * Stores the family tree as a JSON array of FamilyTreeNode values in the app's private file
 * familyNode.txt and rebuilds an id-to-node map from it. Writing walks the application's in-memory
 * tree from the node keyed "2" and serializes the collected values. Reading loads the whole file
 * as one string, parses it with Gson, colors each node and links it under its parent. The map that
 * getAllTreeNodes returns depends on the order in which writing stored the nodes.
 */
package com.dalsalix.albassam.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.ArrayMultiTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class DbUtils {
    public static final String DB_FILE_NAME = "familyNode.txt";
    public static final String TAG = "familyNodeDB";

    public static void writeAllTreeNodeDataInFile(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(getAllFamilyTreeNodes());
        Log.d(TAG, "writeAllTreeNodeDataInFile: " + json);
        writeToFile(json, context);
    }

    public static ArrayList<FamilyTreeNode> getAllTreeNodeDataFromFile(Context context) {
        ArrayList<FamilyTreeNode> familyItem;
        Gson gson = new Gson();
        String json = readFromFile(context);
        Log.d(TAG, "getAllTreeNodeDataFromFile: " + json);
        Type listType = new TypeToken<ArrayList<FamilyTreeNode>>() {
        }.getType();
        familyItem = gson.fromJson(json, listType);

        return familyItem;
    }

    public static void writeToFile(String data, Context context) {
        try {

            // MODE_PRIVATE replaces any existing file contents, so each write stores the whole
            // tree afresh.
            OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(DB_FILE_NAME, Context.MODE_PRIVATE));
            try {
                writer.write(data);
            } finally {
                writer.close();
            }
            Log.e("write", "File write Success: ");
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the file's lines joined with no separators, or an empty string when the file is
     * missing or can't be read.
     */
    public static String readFromFile(Context context) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(DB_FILE_NAME);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                try {
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }
                } finally {
                    inputStream.close();
                }
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    public static ArrayList<FamilyTreeNode> getAllFamilyTreeNodes() {
        ArrayList<FamilyTreeNode> familyTreeNodes = new ArrayList<>();
        // Walks the tree whose top is the node with id "2" in the application's map and gathers
        // its values through recursivelyGetValues.
        TreeNode<FamilyTreeNode> rootNode = BassamApplication.getInstance().getTreeNodes()
                .get("2");
        rootNode.recursivelyGetValues(familyTreeNodes);
        return familyTreeNodes;
    }

    public static HashMap<String, TreeNode<FamilyTreeNode>> getAllTreeNodes(Context mContext) {
        ArrayList<FamilyTreeNode> familyTreeNodes = getAllTreeNodeDataFromFile(mContext);
        // A null from parsing, as for an empty or missing file, becomes an empty list, so the
        // result is an empty map.
        if (familyTreeNodes == null) {
            familyTreeNodes = new ArrayList<>();
        }
        HashMap<String, TreeNode<FamilyTreeNode>> treeNodes = new HashMap<>();
        for (FamilyTreeNode familyTreeNode : familyTreeNodes) {
            // Gender "0" gets blue shades and any other value gets purple. Within each, "Yes" for
            // alive, in any case, picks the darker shade.
            if (familyTreeNode.getGender().equalsIgnoreCase("0")) {
                if (familyTreeNode.getAlive().equalsIgnoreCase("Yes")) {
                    familyTreeNode.setNodeColor("#1870d5");
                } else {
                    familyTreeNode.setNodeColor("#69a1e2");
                }
            } else {
                if (familyTreeNode.getAlive().equalsIgnoreCase("Yes")) {
                    familyTreeNode.setNodeColor("#9013fe");
                } else {
                    familyTreeNode.setNodeColor("#da83ed");
                }
            }
            ArrayMultiTreeNode treeNode = new ArrayMultiTreeNode<>(familyTreeNode);
            treeNodes.put(familyTreeNode.getId(), treeNode);
            // A node is linked only if its parent was put earlier in this loop, so parents must
            // come before their children in the file. For example, with [node id 7 whose parent is
            // 3, node id 3], node 7 stays unattached, though both ids are keys in the map.
            if (treeNodes.containsKey(familyTreeNode.getParentId())) {
                treeNodes.get(familyTreeNode.getParentId()).add(treeNode);
            }
        }
        return treeNodes;
    }
}
