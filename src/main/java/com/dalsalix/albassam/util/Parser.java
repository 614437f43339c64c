/*
 * Turns JSON response strings into the app's model objects: worthy and news entries, lineage,
 * sign-up state, settings lists, notification flags, committee contacts and Awkaf data, plus
 * FamilyTreeNode records. familyTreeParsingPart1 and familyTreeParsingPart2 each fill one node.
 * getAllNodesList and getAllNodesListDelete run both parts on every array element and link the
 * nodes by parent id, and handleDeltaDaleelNodesList merges those maps into the tree map of the
 * BassamApplication singleton. Parser keeps no state of its own; shared state lives in that
 * singleton and in static fields of BassamApplication and ApiConfig. Most methods log a parse
 * error and return what they built before the failing key.
 */
package com.dalsalix.albassam.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalsalix.albassam.model.Awkaf;
import com.dalsalix.albassam.model.AwkafContact;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.model.Branch;
import com.dalsalix.albassam.model.City;
import com.dalsalix.albassam.model.CommitteContact;
import com.dalsalix.albassam.model.Company;
import com.dalsalix.albassam.model.Content;
import com.dalsalix.albassam.model.Country;
import com.dalsalix.albassam.model.Education;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.Job;
import com.dalsalix.albassam.model.Lineage;
import com.dalsalix.albassam.model.News;
import com.dalsalix.albassam.model.NotificationSetting;
import com.dalsalix.albassam.model.Reference;
import com.dalsalix.albassam.model.RelatedPerson;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.model.TwasulTypes;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.treeStructure.ArrayMultiTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry no fields, so any Parser object gives the same results. One is needed only to
 * reach the non-static methods; the worthy, news and committee-contact parsers are static.
 */
public class Parser {
    /**
     * Log tag used only by handleDeltaDaleelNodesList; the other methods log under their own
     * literal tags.
     */
    private static final String TAG = "PARSER";

    /**
     * Parses a JSON array of worthy entries into a new list, one Worthy per element in array
     * order, each with its contents, related images, related persons and references. The three
     * sub-lists that carry a sequence are sorted by it, highest first. An empty array, or a
     * response that is not a JSON array, yields an empty list. A missing key, a non-array
     * sub-field or a non-numeric sequence ends the whole parse. An entry is added only at the end
     * of its iteration, so the returned list then holds just the entries completed before the
     * failing one.
     */
    public static ArrayList<Worthy> getWorthyList(String response) {
        ArrayList<Worthy> worthyArrayList = new ArrayList<>();

        try {
            JSONArray jsonArrayWorthy = new JSONArray(response);
            if (jsonArrayWorthy.length() > 0) {
                Worthy worthy;
                for (int i = 0; i < jsonArrayWorthy.length(); i++) {
                    JSONObject jsonObjectWorthy = jsonArrayWorthy.getJSONObject(i);
                    worthy = new Worthy();

                    // Every key read with getString here and below is required: org.json throws
                    // JSONException for a missing key, so one absent field drops this entry and
                    // every later one.
                    worthy.setId(jsonObjectWorthy.getString("id"));
                    worthy.setName(jsonObjectWorthy.getString("name"));

                    // The cover URL goes in the first BassamImage argument with an empty second
                    // one, the same order the content images use below. Thumbnails are built the
                    // other way round, with an empty first argument.
                    BassamImage coverImage = new BassamImage(jsonObjectWorthy.getString("cover_image"), "");
                    worthy.setCoverImage(coverImage);

                    worthy.setPublishedDate(jsonObjectWorthy.getString("publish_date"));
                    worthy.setStatus(jsonObjectWorthy.getString("status"));
                    worthy.setDetailLink(jsonObjectWorthy.getString("detail_link"));
                    worthy.setCity(jsonObjectWorthy.getString("city"));
                    worthy.setFamilyId(jsonObjectWorthy.getString("family_member_id"));


                    //CONTENT COMING FROM THE SERVER
                    JSONArray jsonArrayContent = jsonObjectWorthy.getJSONArray("contents");
                    // Each element of contents becomes one Content. All six image and thumb keys
                    // must be present in every element, even when their values are empty.
                    ArrayList<Content> contentArrayList = new ArrayList<>();
                    for (int j = 0; j < jsonArrayContent.length(); j++) {
                        JSONObject jsonObjectContent = jsonArrayContent.getJSONObject(j);
                        // images and thumbImages are filled independently and skip empty strings,
                        // so each holds zero to three entries and the indexes shift. With image1
                        // empty and image2 set, image2 sits at index 0 while thumb1, if set, is at
                        // index 0 of the thumbnails, so the same index in the two lists need not
                        // come from the same slot.
                        ArrayList<BassamImage> images = new ArrayList<>();
                        ArrayList<BassamImage> thumbImages = new ArrayList<>();
                        Content content = new Content();
                        content.setDescription(jsonObjectContent.getString("description"));

                        //SETTING UP MAIN IMAGES
                        if (!jsonObjectContent.getString("image1").isEmpty()) {
                            images.add(new BassamImage(jsonObjectContent.getString("image1"), ""));
                        }
                        if (!jsonObjectContent.getString("image2").isEmpty()) {
                            images.add(new BassamImage(jsonObjectContent.getString("image2"), ""));
                        }
                        if (!jsonObjectContent.getString("image3").isEmpty()) {
                            images.add(new BassamImage(jsonObjectContent.getString("image3"), ""));
                        }

                        //SETTING UP THUMBNAILS AND ADDING UP ALL IMAGES INTO AN ARRAYLIST OF BASSAMIMAGES IN A CONTENT
                        if (!jsonObjectContent.getString("thumb1").isEmpty()) {
                            thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb1")));
                        }
                        if (!jsonObjectContent.getString("thumb2").isEmpty()) {
                            thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb2")));
                        }
                        if (!jsonObjectContent.getString("thumb3").isEmpty()) {
                            thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb3")));
                        }

                        content.setImagesArray(images);
                        content.setThumbImagesArray(thumbImages);
                        contentArrayList.add(content);
                    }
                    worthy.setContents(contentArrayList);
                    //END OF CONTENT

                    //GETTING RELATED IMAGES
                    JSONArray jsonArrayRelatedImages = jsonObjectWorthy.getJSONArray("additional_images");
                    // Additional images need id, caption, image, thumb and sequence keys. An entry
                    // is kept only when both its image and thumb URLs are non-empty, so a listed
                    // image without a thumbnail is dropped and the list can be shorter than the
                    // JSON array.
                    ArrayList<BassamImage> relatedImages = new ArrayList<>();
                    for (int j = 0; j < jsonArrayRelatedImages.length(); j++) {
                        JSONObject jsonObjectImage = jsonArrayRelatedImages.getJSONObject(j);
                        BassamImage image = new BassamImage();
                        image.setId(jsonObjectImage.getString("id"));
                        image.setCaption(jsonObjectImage.getString("caption"));
                        image.setImageURL(jsonObjectImage.getString("image"));
                        image.setThumbImageURL(jsonObjectImage.getString("thumb"));
                        // An empty sequence is stored as "0" so that the comparator below can
                        // parse it. A non-empty value that is not an integer is kept as it is, and
                        // Integer.valueOf then throws during the sort, which ends the whole parse.
                        if (!jsonObjectImage.getString("sequence").isEmpty()) {
                            image.setSequence(jsonObjectImage.getString("sequence"));
                        } else {
                            image.setSequence("0");
                        }
                        if (!image.getImageURL().isEmpty() && !image.getThumbImageURL().isEmpty()) {
                            relatedImages.add(image);
                        }
                    }



                    //SORTING BY SEQUENCE
                    Collections.sort(relatedImages, new Comparator<BassamImage>() {
                        @Override
                        public int compare(BassamImage t, BassamImage t1) {
                            // Subtracting the first argument's sequence from the second's sorts in
                            // descending order: sequences "1", "3" and "2" end up as 3, 2, 1, and
                            // an entry defaulted to "0" falls behind every positive one.
                            // Collections.sort is stable, so entries with equal sequences keep
                            // their JSON order.
                            return Integer.valueOf(t1.getSequence()) - Integer.valueOf(t.getSequence());
                        }
                    });

                    worthy.setRelatedImages(relatedImages);
                    //END OF RELATED IMAGES

                    //GETTING RELATED PERSONS
                    JSONArray jsonArrayRelatedPersons = jsonObjectWorthy.getJSONArray("related_persons");
                    // Related persons take only id, name and sequence here. The same default of
                    // "0" and the same descending sort apply as for the images.
                    ArrayList<RelatedPerson> relatedPersonsList = new ArrayList<>();
                    for (int j = 0; j < jsonArrayRelatedPersons.length(); j++) {
                        JSONObject jsonObjectRelatedPerson = jsonArrayRelatedPersons.getJSONObject(j);
                        RelatedPerson relatedPerson = new RelatedPerson();
                        relatedPerson.setId(jsonObjectRelatedPerson.getString("id"));

                        relatedPerson.setName(jsonObjectRelatedPerson.getString("name"));
                        if (!jsonObjectRelatedPerson.getString("sequence").isEmpty()) {
                            relatedPerson.setSequence(jsonObjectRelatedPerson.getString("sequence"));
                        } else {
                            relatedPerson.setSequence("0");
                        }
                        relatedPersonsList.add(relatedPerson);
                    }

                    //SORTING
                    Collections.sort(relatedPersonsList, new Comparator<RelatedPerson>() {
                        @Override
                        public int compare(RelatedPerson relatedPerson, RelatedPerson t1) {
                            // Same descending order as the image comparator: t1 comes before
                            // relatedPerson when its sequence is larger.
                            return Integer.valueOf(t1.getSequence()) - Integer.valueOf(relatedPerson.getSequence());
                        }
                    });

                    worthy.setRelatedPersons(relatedPersonsList);
                    //END OF RELATED PERSON

                    //GETTING RELATED REFERENCES
                    ArrayList<Reference> referenceList = new ArrayList<>();
                    // References carry only their text and a sequence. The key "references" must
                    // be present as an array even when it is empty, or getJSONArray throws.
                    JSONArray jsonArrayReferences = jsonObjectWorthy.getJSONArray("references");
                    for (int j = 0; j < jsonArrayReferences.length(); j++) {
                        JSONObject jsonObjectReference = jsonArrayReferences.getJSONObject(j);
                        Reference reference = new Reference();
                        reference.setReference(jsonObjectReference.getString("reference"));

                        if (!jsonObjectReference.getString("sequence").isEmpty()) {
                            reference.setSequence(jsonObjectReference.getString("sequence"));
                        } else {
                            reference.setSequence("0");
                        }
                        referenceList.add(reference);
                    }
                    //SORTING REFERENCES
                    Collections.sort(referenceList, new Comparator<Reference>() {
                        @Override
                        public int compare(Reference reference, Reference t1) {
                            // Descending by sequence, as for images and persons; references with
                            // equal or defaulted sequences keep their JSON order.
                            return Integer.valueOf(t1.getSequence()) - Integer.valueOf(reference.getSequence());
                        }
                    });
                    worthy.setReferences(referenceList);
                    //END OF RELATED REFERENCE

                    worthyArrayList.add(worthy);
                }
            }
        } catch (Exception e) {
            // Any exception, checked or not, lands here. It is printed to the stack trace and the
            // partial list is kept.
            e.printStackTrace();
        } finally {
            // A return inside finally discards any exception still pending, so this method never
            // throws and callers always get a non-null list.
            return worthyArrayList;
        }
    }

    /**
     * Fills an existing Worthy from one detail object and returns the same instance. Its contents,
     * related images, related persons and references are replaced by newly built lists, in that
     * order, so a failure part way leaves the earlier lists replaced and the later ones as they
     * were. Unlike getWorthyList it reads no sequences and sorts nothing, so every list keeps the
     * server's order. A null worthy makes the first setter throw; the exception is logged and null
     * is returned.
     */
    public static Worthy getWorthyDetail(String response, Worthy worthy) {
        try {
            JSONObject jsonObjectWorthy = new JSONObject(response);

            //CONTENT COMING FROM THE SERVER
            JSONArray jsonArrayContent = jsonObjectWorthy.getJSONArray("contents");
            ArrayList<Content> contentArrayList = new ArrayList<>();
            for (int j = 0; j < jsonArrayContent.length(); j++) {
                JSONObject jsonObjectContent = jsonArrayContent.getJSONObject(j);
                ArrayList<BassamImage> images = new ArrayList<>();
                ArrayList<BassamImage> thumbImages = new ArrayList<>();
                Content content = new Content();
                content.setDescription(jsonObjectContent.getString("description"));

                //SETTING UP MAIN IMAGES
                if (!jsonObjectContent.getString("image1").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image1"), ""));
                }
                if (!jsonObjectContent.getString("image2").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image2"), ""));
                }
                if (!jsonObjectContent.getString("image3").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image3"), ""));
                }

                //SETTING UP THUMBNAILS AND ADDING UP ALL IMAGES INTO AN ARRAYLIST OF BASSAMIMAGES IN A CONTENT
                if (!jsonObjectContent.getString("thumb1").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb1")));
                }
                if (!jsonObjectContent.getString("thumb2").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb2")));
                }
                if (!jsonObjectContent.getString("thumb3").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb3")));
                }

                content.setImagesArray(images);
                content.setThumbImagesArray(thumbImages);
                contentArrayList.add(content);
            }
            worthy.setContents(contentArrayList);
            //END OF CONTENT

            //GETTING RELATED IMAGES
            JSONArray jsonArrayRelatedImages = jsonObjectWorthy.getJSONArray("additional_images");
            ArrayList<BassamImage> relatedImages = new ArrayList<>();
            for (int j = 0; j < jsonArrayRelatedImages.length(); j++) {
                JSONObject jsonObjectImage = jsonArrayRelatedImages.getJSONObject(j);
                BassamImage image = new BassamImage();
                // Detail images take id, caption, image and thumb. sequence is not read, and an
                // entry still needs both URLs non-empty to be kept.
                image.setId(jsonObjectImage.getString("id"));
                image.setCaption(jsonObjectImage.getString("caption"));
                image.setImageURL(jsonObjectImage.getString("image"));
                image.setThumbImageURL(jsonObjectImage.getString("thumb"));

                if (!image.getImageURL().isEmpty() && !image.getThumbImageURL().isEmpty()) {
                    relatedImages.add(image);
                }
            }
            worthy.setRelatedImages(relatedImages);
            //END OF RELATED IMAGES

            //GETTING RELATED PERSONS
            JSONArray jsonArrayRelatedPersons = jsonObjectWorthy.getJSONArray("related_persons");
            ArrayList<RelatedPerson> relatedPersonsList = new ArrayList<>();
            for (int j = 0; j < jsonArrayRelatedPersons.length(); j++) {
                JSONObject jsonObjectRelatedPerson = jsonArrayRelatedPersons.getJSONObject(j);
                RelatedPerson relatedPerson = new RelatedPerson();
                // Related persons get only id and name; any sequence sent for them is ignored
                // here.
                relatedPerson.setId(jsonObjectRelatedPerson.getString("id"));
                relatedPerson.setName(jsonObjectRelatedPerson.getString("name"));
                relatedPersonsList.add(relatedPerson);
            }
            worthy.setRelatedPersons(relatedPersonsList);
            //END OF RELATED PERSON

            //GETTING RELATED REFERENCES
            ArrayList<Reference> referenceList = new ArrayList<>();
            JSONArray jsonArrayReferences = jsonObjectWorthy.getJSONArray("references");
            for (int j = 0; j < jsonArrayReferences.length(); j++) {
                JSONObject jsonObjectReference = jsonArrayReferences.getJSONObject(j);
                Reference reference = new Reference();
                // Only the reference text is copied; sequence is not read.
                reference.setReference(jsonObjectReference.getString("reference"));

                referenceList.add(reference);
            }

            worthy.setReferences(referenceList);
            //END OF RELATED REFERENCE

        } catch (Exception e) {
            Log.e("parsingWorthyDetail", e + "");
        } finally {
            // Returned from finally, so a parse failure still hands back the caller's object, with
            // whatever lists had been replaced before the failing key.
            return worthy;
        }
    }

    /**
     * Builds a Lineage from an object holding id, description, created_at and a "References" array
     * (capital R) of items with id, created_at and reference. The reference list is read first and
     * the Lineage is created only after it. A failure anywhere in that list, or invalid JSON,
     * therefore returns null rather than a partly filled object. A missing top-level field after
     * creation returns the partly filled Lineage.
     */
    public Lineage getLineage(String response) {
        Lineage lineage = null;
        try {
            JSONObject jsonObjLineage = new JSONObject(response);

            JSONArray jsonArrayReferenceList = jsonObjLineage.getJSONArray("References");

            ArrayList<Reference> referenceList = new ArrayList<>();
            for (int i = 0; i < jsonArrayReferenceList.length(); i++) {// referenceList
                JSONObject jsonObjReferenceItem = jsonArrayReferenceList.getJSONObject(i);

                Reference reference = new Reference();
                reference.setId(jsonObjReferenceItem.getString("id"));
                reference.setCreatedAt(jsonObjReferenceItem.getString("created_at"));
                reference.setReference(jsonObjReferenceItem.getString("reference"));

                referenceList.add(reference);
            }

            lineage = new Lineage();
            lineage.setId(jsonObjLineage.getString("id"));
            lineage.setDescription(jsonObjLineage.getString("description"));
            lineage.setCreatedAt(jsonObjLineage.getString("created_at"));
            lineage.setReferenceList(referenceList);

        } catch (Exception e) {
            Log.e("Exception:ParsingRest", e + "");
        } finally {
            return lineage;
        }
    }

    /**
     * Applies only familyTreeParsingPart2 to a node the caller already holds. Identity fields such
     * as id, parent id and gender keep their current values, and only relatives, contacts,
     * children, siblings, jobs and education change. The node's stored gender decides how its
     * children are read. Both parsing parts catch their own errors, so the try here covers only
     * building the JSONObject. The passed-in node is returned in every case, a null one included.
     */
    public FamilyTreeNode setNodeDetail(FamilyTreeNode familyTreeNode, String response) {
        FamilyTreeNode familyTreeNode1 = familyTreeNode;
        try {
            JSONObject jsonObjectFamilyTreeRoot = new JSONObject(response);
            familyTreeParsingPart2(familyTreeNode1, jsonObjectFamilyTreeRoot);

        } catch (Exception e) {
            Log.e("Exception:ParsingRest", e + "");
        } finally {
            return familyTreeNode1;
        }
    }

    /**
     * Builds a new FamilyTreeNode from a login response by running familyTreeParsingPart1 and then
     * familyTreeParsingPart2 on the same object. The order matters because Part2 reads the gender
     * that Part1 stores to choose how children are parsed. Invalid JSON returns null, since the
     * node is created only after the JSONObject.
     */
    public FamilyTreeNode getLoginInfo(String response, String notificationSetting) {
        FamilyTreeNode familyTreeNode1 = null;
        try {
            JSONObject jsonObjectFamilyTreeRoot = new JSONObject(response);
            familyTreeNode1 = new FamilyTreeNode();

            familyTreeParsingPart1(familyTreeNode1, jsonObjectFamilyTreeRoot);
            familyTreeParsingPart2(familyTreeNode1, jsonObjectFamilyTreeRoot);
            // When present, notification_settings is read with getString, which yields the nested
            // object's JSON text; parseSetting parses that text again and the result replaces the
            // singleton's notification settings. Without the key the stored settings stay as they
            // were.
            if (jsonObjectFamilyTreeRoot.has("notification_settings")) {
                NotificationSetting notificationSetting1 = parseSetting(jsonObjectFamilyTreeRoot.getString("notification_settings"), notificationSetting);
                BassamApplication.getInstance().setNotificationSetting(notificationSetting1);
            }
        } catch (Exception e) {
            Log.e("Parser: GetLoginInfo", e + "");
        } finally {
            return familyTreeNode1;
        }
    }

    /**
     * Refills a caller-owned node in place with both parsing parts, Part1 first so that Part2 sees
     * the gender. A null node returns at once, and invalid JSON is logged and leaves the node
     * unchanged. Repeated calls do not duplicate children or siblings, because Part2 clears those
     * lists before refilling them.
     */
    public void parseFamilyTreeNode(FamilyTreeNode familyTreeNode, String response) {
        if (familyTreeNode == null) {
            return;
        }

        try {
            JSONObject jsonObjectFamilyTreeRoot = new JSONObject(response);
            familyTreeParsingPart1(familyTreeNode, jsonObjectFamilyTreeRoot);
            familyTreeParsingPart2(familyTreeNode, jsonObjectFamilyTreeRoot);
        } catch (Exception e) {
            Log.e("parseFamilyTreeNode", e + "");
        }

    }

    /**
     * Reads the six fields of the company text block; parseSettingData calls it with the value of
     * the "5w2h" key. Invalid JSON returns null. A missing key returns the Company with only the
     * fields read before it, because the object is created right after the JSON is parsed.
     */
    public Company parseCompany(String response) {
        Company appCompany = null;
        try {
            JSONObject jsonObjectCompany = new JSONObject(response);
            appCompany = new Company();
            appCompany.setAppSection1(jsonObjectCompany.getString("section_1_text"));
            appCompany.setAppSection2(jsonObjectCompany.getString("section_2_text"));
            appCompany.setEmail(jsonObjectCompany.getString("email"));
            appCompany.setShowEmail(jsonObjectCompany.getString("show_email"));
            appCompany.setPhone(jsonObjectCompany.getString("phone"));
            appCompany.setShowPhone(jsonObjectCompany.getString("show_phone"));


        } catch (Exception e) {
            Log.e("Exception:ParsingRest", e + "");
        } finally {
            return appCompany;
        }
    }

    /**
     * Updates the sign-up object held by the BassamApplication singleton itself and returns that
     * object. family_tree_id, nodeID and full_name are optional and keep their old values when
     * absent. The four status fields are required; a missing one stops the update there, with the
     * earlier fields already written.
     */
    public SignUp getSignUp(String response, String extraColumn) {
        SignUp signUp = BassamApplication.getInstance().getSignUp();
        try {
            JSONObject jsonObjectSignUp = new JSONObject(response);


            if (jsonObjectSignUp.has("family_tree_id")) {
                signUp.setFamilyTreeId(jsonObjectSignUp.getString("family_tree_id"));
            }
            if (jsonObjectSignUp.has("nodeID")) {
                signUp.setNodeId(jsonObjectSignUp.getString("nodeID"));
            }
            if (jsonObjectSignUp.has("full_name")) {
                signUp.setFullName(jsonObjectSignUp.getString("full_name"));
            }

            signUp.setAlreadyExists(jsonObjectSignUp.getString("already_exists"));
            signUp.setCredentialsIssued(jsonObjectSignUp.getString("credentials_issued"));
            signUp.setIsRequested(jsonObjectSignUp.getString("is_requested"));
            signUp.setRequestStatus(jsonObjectSignUp.getString("request_status"));

        } catch (Exception e) {
            Log.e("Exception:ParsingRest", e + "");
        } finally {

            return signUp;
        }
    }

    /**
     * Turns a JSON array of node records into a map from each record's id to a new
     * ArrayMultiTreeNode, with children linked under their parents. A child met before its parent
     * cannot be attached yet, so its parent id and own id go into two parallel lists for a second
     * pass. Records whose parent is not in the array stay as unattached roots. Example: for [{id
     * 2, parent 1}, {id 1, parent 0}], node 2 is deferred as (1, 2) and node 1 as (0, 1). The
     * second pass adds 2 under 1 and skips parent 0, leaving 1 as the root.
     */
    public HashMap<String, TreeNode<FamilyTreeNode>> getAllNodesList(String response) {
        HashMap<String, TreeNode<FamilyTreeNode>> treeNodes = new HashMap<>();
        ArrayList<String> parentIds = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject jSon;
                String parent_id, current_id, name, genderValue, aliveValue;

                for (int i = 0; i < jsonArray.length(); i++) {
                    jSon = jsonArray.getJSONObject(i);

                    // id, parent_id, name, gender and alive are required. A missing one throws
                    // before the second pass runs, so the returned map then holds the earlier
                    // nodes with their deferred children left unattached. name is read here, but
                    // the node's own name comes from familyTreeParsingPart1.
                    current_id = jSon.getString("id");
                    parent_id = jSon.getString("parent_id");
                    name = jSon.getString("name");
                    genderValue = jSon.getString("gender");
                    aliveValue = jSon.getString("alive");

                    FamilyTreeNode node = new FamilyTreeNode();
                    familyTreeParsingPart1(node, jSon);
                    familyTreeParsingPart2(node, jSon);
                    // Any gender other than "0", an empty one included, takes the female colours.
                    // alive counts only when it equals "Yes" ignoring case, so "1" or an empty
                    // value gives the dead colour.
                    if (genderValue.equalsIgnoreCase("0")) {
                        if (aliveValue.equalsIgnoreCase("Yes")) {
                            //Alive male
                            node.setNodeColor("#1870d5");
                        } else {
                            //Dead male
                            node.setNodeColor("#69a1e2");
                        }
                    } else {
                        //female
                        if (aliveValue.equalsIgnoreCase("Yes")) {
                            //Alive female
                            node.setNodeColor("#9013fe");
                        } else {
                            //Dead female
                            node.setNodeColor("#da83ed");

                        }
                    }

                    TreeNode<FamilyTreeNode> treeNode = new ArrayMultiTreeNode<>(node);
                    // Ids are not checked for duplicates. A repeated id replaces the earlier map
                    // entry, but the earlier TreeNode stays attached to any parent it was already
                    // added to.
                    treeNodes.put(current_id, treeNode);

                    // Links at once when the parent appeared earlier in the array. The order of
                    // the JSON array decides which path a record takes, but not the final shape,
                    // which the second pass completes.
                    if (treeNodes.containsKey(parent_id)) {
                        treeNodes.get(parent_id).add(treeNode);
                    } else {
                        parentIds.add(parent_id);
                        ids.add(current_id);
                    }
                }

                // parentIds and ids stay index-aligned because both are appended together. A
                // parent that is still absent after the whole array has been read is skipped, and
                // that node stays a root of its own.
                for (int i = 0; i < parentIds.size(); i++) {
                    if (treeNodes.containsKey(parentIds.get(i))) {
                        treeNodes.get(parentIds.get(i)).add(treeNodes.get(ids.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ParsingTreeNodes", e + "");
        } finally {
            return treeNodes;
        }
    }

    /**
     * Builds the map for a list of deleted records the same way as getAllNodesList, with one
     * difference. When a record's nodeId matches a node in the singleton's sorted tree, that
     * existing TreeNode and its id take the place of the newly built ones. The map then points at
     * the instances the singleton already holds, so later work on it acts on them rather than on
     * copies.
     */
    public HashMap<String, TreeNode<FamilyTreeNode>> getAllNodesListDelete(String response) {
        HashMap<String, TreeNode<FamilyTreeNode>> treeNodes = new HashMap<>();
        ArrayList<String> parentIds = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                JSONObject jSon;
                String parent_id, current_id, name, genderValue, aliveValue;

                for (int i = 0; i < jsonArray.length(); i++) {
                    jSon = jsonArray.getJSONObject(i);

                    current_id = jSon.getString("id");
                    parent_id = jSon.getString("parent_id");
                    name = jSon.getString("name");
                    genderValue = jSon.getString("gender");
                    aliveValue = jSon.getString("alive");

                    FamilyTreeNode node = new FamilyTreeNode();
                    familyTreeParsingPart1(node, jSon);
                    familyTreeParsingPart2(node, jSon);
                    if (genderValue.equalsIgnoreCase("0")) {
                        if (aliveValue.equalsIgnoreCase("Yes")) {
                            //Alive male
                            node.setNodeColor("#1870d5");
                        } else {
                            //Dead male
                            node.setNodeColor("#69a1e2");
                        }
                    } else {
                        //female
                        if (aliveValue.equalsIgnoreCase("Yes")) {
                            //Alive female
                            node.setNodeColor("#9013fe");
                        } else {
                            //Dead female
                            node.setNodeColor("#da83ed");

                        }
                    }

                    TreeNode<FamilyTreeNode> treeNode = new ArrayMultiTreeNode<>(node);

                    // reuse the node already in the sorted tree, keyed by its old id
                    TreeNode<FamilyTreeNode> oldTree = findOldIdOfNode(treeNode);
                    if (oldTree != null) {
                        // The key becomes the stored node's id rather than the one sent in the
                        // record. The deferred list below records that id as well, so the second
                        // pass looks up the reused instance.
                        current_id = oldTree.data().getId();
                        treeNode = oldTree;
                    }
                    treeNodes.put(current_id, treeNode);

                    if (treeNodes.containsKey(parent_id)) {
                        treeNodes.get(parent_id).add(treeNode);
                    } else {
                        parentIds.add(parent_id);
                        ids.add(current_id);
                    }
                }

                for (int i = 0; i < parentIds.size(); i++) {
                    if (treeNodes.containsKey(parentIds.get(i))) {
                        treeNodes.get(parentIds.get(i)).add(treeNodes.get(ids.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ParsingTreeNodes", e + "");
        } finally {
            return treeNodes;
        }
    }

    /**
     * Linear search of the singleton's sorted tree for the first node whose nodeId equals the
     * given node's, compared with equals, so case matters. Returns null when none matches. Each
     * call costs one pass over the sorted tree, once per deleted record.
     */
    private TreeNode<FamilyTreeNode> findOldIdOfNode(TreeNode<FamilyTreeNode> node) {
        for (TreeNode<FamilyTreeNode> oldTree : BassamApplication.getInstance().getSortedTree()) {
            if (oldTree.data().getNodeId().equals(node.data().getNodeId())) {
                return oldTree;
            }
        }
        return null;
    }

    /**
     * Merges a delta response into the global id-to-TreeNode map held by the BassamApplication
     * singleton. The response must hold both an add_edit and a deleted array. Each array is turned
     * into a map first; then add/edit entries are applied, then deletions. An id not yet in the
     * map creates and attaches a node. An id already present updates the stored node's data in
     * place and moves the node when its parent changed. A deleted id is unlinked from its parent
     * and removed from the map.
     */
    public void handleDeltaDaleelNodesList(String response) {
        Log.d(TAG, "handleDeltaDaleelNodesList: " + response);
        try {
            JSONObject jsonAllObject = new JSONObject(response);
            // Both arrays are turned back into text and parsed again by the map builders. If
            // add_edit or deleted is missing, getJSONArray throws before anything in the global
            // map changes.
            JSONArray add_edit = jsonAllObject.getJSONArray("add_edit");
            HashMap<String, TreeNode<FamilyTreeNode>> addEditList = getAllNodesList(add_edit.toString());
            JSONArray deleted = jsonAllObject.getJSONArray("deleted");
            HashMap<String, TreeNode<FamilyTreeNode>> deletedList = getAllNodesListDelete(deleted.toString());
            //process Add/Edit nodes
            if (addEditList != null && addEditList.size() > 0) {
                // A copy taken before the loop. The loop removes each entry from addEditList as it
                // goes, so parent lookups among this delta's nodes must use the copy to still find
                // entries that were already processed.
                HashMap<String, TreeNode<FamilyTreeNode>> batchNodes = new HashMap<>(addEditList);
                Iterator<Map.Entry<String, TreeNode<FamilyTreeNode>>> iterator = addEditList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, TreeNode<FamilyTreeNode>> entry = iterator.next();
                    // The key decides the path: an id not yet in the global map is a new node, and
                    // any other id updates the stored node.
                    if (!BassamApplication.getInstance().getTreeNodes().containsKey(entry.getKey())) {//new Node
                        BassamApplication.getInstance().getTreeNodes().put(entry.getKey(), entry.getValue());
                        // A parent that is new in this same delta already holds this node, linked by
                        // getAllNodesList, so the node is attached here only when its parent is
                        // outside the delta or is an existing node of the global map. Otherwise the
                        // parent id must already be a key in the global map. Only JSONException is
                        // caught here, so a missing parent reaches the caller as a runtime exception.
                        TreeNode<FamilyTreeNode> batchParent = batchNodes.get(entry.getValue().data().getParentId());
                        TreeNode<FamilyTreeNode> globalParent = BassamApplication.getInstance().getTreeNodes().get(entry.getValue().data().getParentId());
                        // The test gives the same result whatever order the HashMap yields. Take
                        // child C and parent P, both new in the delta. If P was processed first,
                        // the global parent equals the batch parent and nothing is added; if C
                        // comes first, the global parent is still null and nothing is added.
                        // Either way C stays under P, where getAllNodesList put it.
                        if (batchParent == null || (globalParent != null && globalParent != batchParent)) {
                            globalParent.add(entry.getValue());
                        }
                    } else {//old Data
                        // Looked up by the node's data id, which equals the entry key because both
                        // were read from the record's id field.
                        TreeNode<FamilyTreeNode> oldNode = BassamApplication.getInstance().getTreeNodes().get(entry.getValue().data().getId());
                        if (oldNode.data().getParentId().equalsIgnoreCase(entry.getValue().data().getParentId())) {//Data Change - same parent id
                            // The stored TreeNode stays in the map, so its children and its link
                            // to its parent survive and only its data changes. The TreeNode built
                            // for this entry is not stored anywhere.
                            entry.getValue().data().copy(oldNode.data());
                            // Compared, ignoring case, with the id of the singleton's MyNode
                            // object. On a match the same incoming data is also copied into that
                            // separate object, so it stays in step with the tree entry.
                            if (entry.getKey().equalsIgnoreCase(BassamApplication.getInstance().getMyNode().getId())) {//MyNode Update
                                Log.d(TAG, "handleDeltaDaleelNodesList: My Node Data Change" + BassamApplication.getInstance().getMyNode().getId() + " / " + entry.getValue().data().getId());
                                entry.getValue().data().copy(BassamApplication.getInstance().getMyNode());
                            }
                            Log.d(TAG, "handleDeltaDaleelNodesList: Data Change" + oldNode.data().getParentId() + " / " + entry.getValue().data().getId());
                        } else {//changed Parent/Node - Parent Change
                            String newParentId = entry.getValue().data().getParentId();
                            // The old parent id must be read before the setParentId below. oldNode
                            // is the same instance, so afterwards it would report the new id.
                            String oldParentId = BassamApplication.getInstance().getTreeNodes().get(entry.getValue().data().getId()).data().getParentId();
                            Log.d(TAG, "handleDeltaDaleelNodesList: Parent Change " + oldParentId + " / " + newParentId);
                            // This writes to the old instance, which stays in the map under this id
                            // together with its children.
                            BassamApplication.getInstance().getTreeNodes().get(entry.getValue().data().getId()).data().setParentId(newParentId);
                            // The incoming data is copied into the old instance, as for a data change.
                            entry.getValue().data().copy(oldNode.data());
                            HashMap<String, TreeNode<FamilyTreeNode>> nodes = BassamApplication.getInstance().getTreeNodes();
                            // Removes this node from the old parent's subtrees by matching ids
                            // ignoring case. Both the old and the new parent id must be keys of
                            // the global map at this point; otherwise get returns null and the
                            // call throws past the JSONException catch.
                            for (Iterator<? extends TreeNode<FamilyTreeNode>> treeNode = nodes.get(oldParentId).subtrees().iterator(); treeNode.hasNext(); ) {
                                TreeNode<FamilyTreeNode> subTreeNode = treeNode.next();
                                if (subTreeNode.data().getId().equalsIgnoreCase(entry.getValue().data().getId())) {
                                    treeNode.remove();
                                    nodes.get(oldParentId).dropSubtree(subTreeNode);
                                }
                            }
                            // Attaches the stored instance, with its whole subtree, under the new
                            // parent; its map entry stays under the same id.
                            BassamApplication.getInstance().getTreeNodes().get(newParentId).add(oldNode);
                        }
                    }

                    // Only the local map shrinks. When the loop ends addEditList is empty, while
                    // batchNodes still holds every delta entry.
                    iterator.remove();
                }
            }
            //process Deleted nodes
            if (deletedList != null && deletedList.size() > 0) {
                // Deletions run after additions, so a record sent in both arrays is applied first
                // and then removed.
                Iterator<Map.Entry<String, TreeNode<FamilyTreeNode>>> iterator = deletedList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, TreeNode<FamilyTreeNode>> entry = iterator.next();
                    if (BassamApplication.getInstance().getTreeNodes().containsKey(entry.getKey())) {
                        // Ids not in the global map are skipped without notice. The node to drop
                        // is the stored instance, not the one built from the deleted record.
                        TreeNode<FamilyTreeNode> deadNode = BassamApplication.getInstance().getTreeNodes().get(entry.getValue().data().getId());
                        // When the record's parent id is not a key of the map, unlinking is
                        // skipped and the node is only removed from the map. The subtree walk
                        // itself looks up the parent id stored on the node.
                        if (BassamApplication.getInstance().getTreeNodes().containsKey(entry.getValue().data().getParentId())) {
                            String parentId = entry.getValue().data().getParentId();
                            HashMap<String, TreeNode<FamilyTreeNode>> nodes = BassamApplication.getInstance().getTreeNodes();
                            for (Iterator<? extends TreeNode<FamilyTreeNode>> treeNode = nodes.get(deadNode.data().getParentId()).subtrees().iterator(); treeNode.hasNext(); ) {
                                TreeNode<FamilyTreeNode> subTreeNode = treeNode.next();
                                if (subTreeNode.data().getId().equalsIgnoreCase(deadNode.data().getId())) {
                                    treeNode.remove();
                                    nodes.get(deadNode.data().getParentId()).dropSubtree(subTreeNode);
                                }
                            }
                        }
                        // Only this id leaves the map; entries for the node's descendants stay in
                        // the global map under their own ids.
                        BassamApplication.getInstance().getTreeNodes().remove(entry.getKey());
                    }

                    iterator.remove();
                }
            }
        } catch (JSONException e) {
            // Only the JSON reads at the top can raise JSONException, and they all happen before
            // the global map is touched. An exception caught here therefore leaves the tree
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array of news items into a new list in array order. Each item needs all its
     * scalar keys plus additional_images, related_persons and contents arrays. A missing key ends
     * the whole parse, and the list keeps only the items completed before it. Sequences default to
     * "0" when empty, but unlike in getWorthyList nothing here is sorted.
     */
    public static ArrayList<News> getNewsList(String jsonString) {
        ArrayList<News> newsList = new ArrayList<>();

        try {
            News news;
            ArrayList<Content> contentList;
            ArrayList<RelatedPerson> relatedPersonsList;

            JSONArray jsonArrayNews = new JSONArray(jsonString);
            for (int i = 0; i < jsonArrayNews.length(); i++) {
                news = new News();
                JSONObject jsonObjectNews = jsonArrayNews.getJSONObject(i);
                news.setId(jsonObjectNews.getString("id"));
                news.setTitle(jsonObjectNews.getString("title"));

                // Cover URL in the first BassamImage argument with the thumbnail left empty, as
                // for worthy entries.
                BassamImage coverImage = new BassamImage(jsonObjectNews.getString("cover_image"), "");
                news.setCoverImage(coverImage);

                news.setNewsType(jsonObjectNews.getString("news_type"));
                news.setMedia(jsonObjectNews.getString("media"));
                news.setPublishedDate(jsonObjectNews.getString("published_date"));
                news.setIsImportant(jsonObjectNews.getString("is_important"));
                news.setDetailLink(jsonObjectNews.getString("detail_link"));

                //ADDITIONAL IMAGES
                ArrayList<BassamImage> additionalImages = new ArrayList<>();
                JSONArray jsonArrayAdditionalImages = jsonObjectNews.getJSONArray("additional_images");
                for (int j = 0; j < jsonArrayAdditionalImages.length(); j++) {
                    BassamImage image = new BassamImage();
                    image.setCaption(jsonArrayAdditionalImages.getJSONObject(j).getString("caption"));
                    image.setImageURL(jsonArrayAdditionalImages.getJSONObject(j).getString("image"));
                    image.setThumbImageURL(jsonArrayAdditionalImages.getJSONObject(j).getString("thumb"));
                    if (!jsonArrayAdditionalImages.getJSONObject(j).getString("sequence").isEmpty()) {
                        image.setSequence(jsonArrayAdditionalImages.getJSONObject(j).getString("sequence"));
                    } else {
                        image.setSequence("0");
                    }

                    // Kept only with both an image and a thumb URL, so the list can be shorter
                    // than the JSON array.
                    if (!image.getImageURL().isEmpty() && !image.getThumbImageURL().isEmpty()) {
                        additionalImages.add(image);
                    }

                }
                news.setAdditionalImages(additionalImages);
                //END OF ADDITIONAL IMAGES

                //GETTING RELATED PERSONS
                JSONArray jsonArrayRelatedPersons = jsonObjectNews.getJSONArray("related_persons");
                relatedPersonsList = new ArrayList<>();
                for (int j = 0; j < jsonArrayRelatedPersons.length(); j++) {
                    RelatedPerson relatedPerson = new RelatedPerson();
                    JSONObject jsonObjectRelatedPerson = jsonArrayRelatedPersons.getJSONObject(j);
                    relatedPerson.setName(jsonObjectRelatedPerson.getString("name"));
                    // Related persons here also carry nodeID, which the worthy parser does not
                    // read; all four keys are required.
                    relatedPerson.setNodeID(jsonObjectRelatedPerson.getString("nodeID"));
                    relatedPerson.setId(jsonObjectRelatedPerson.getString("id"));
                    if (!jsonObjectRelatedPerson.getString("sequence").isEmpty()) {
                        relatedPerson.setSequence(jsonObjectRelatedPerson.getString("sequence"));
                    } else {
                        relatedPerson.setSequence("0");
                    }
                    relatedPersonsList.add(relatedPerson);
                }

                news.setRelatedPersons(relatedPersonsList);
                //END OF RELATED PERSON

                //GETTING CONTENTS
                JSONArray jsonArrayContent = jsonObjectNews.getJSONArray("contents");
                contentList = new ArrayList<>();
                for (int j = 0; j < jsonArrayContent.length(); j++) {
                    JSONObject jsonObjectContent = jsonArrayContent.getJSONObject(j);
                    ArrayList<BassamImage> images = new ArrayList<>();
                    ArrayList<BassamImage> thumbImages = new ArrayList<>();
                    Content content = new Content();
                    // News contents carry a content_id, read as a required key, which worthy
                    // contents do not have.
                    content.setId(jsonObjectContent.getString("content_id"));

                    content.setDescription(jsonObjectContent.getString("description"));

                    //SETTING UP MAIN IMAGES
                    if (!jsonObjectContent.getString("image1").isEmpty()) {
                        images.add(new BassamImage(jsonObjectContent.getString("image1"), ""));
                    }
                    if (!jsonObjectContent.getString("image2").isEmpty()) {
                        images.add(new BassamImage(jsonObjectContent.getString("image2"), ""));
                    }
                    if (!jsonObjectContent.getString("image3").isEmpty()) {
                        images.add(new BassamImage(jsonObjectContent.getString("image3"), ""));
                    }

                    //SETTING UP THUMBNAILS AND ADDING UP ALL IMAGES INTO AN ARRAYLIST OF BASSAMIMAGES IN A CONTENT
                    if (!jsonObjectContent.getString("thumb1").isEmpty()) {
                        thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb1")));
                    }
                    if (!jsonObjectContent.getString("thumb2").isEmpty()) {
                        thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb2")));
                    }
                    if (!jsonObjectContent.getString("thumb3").isEmpty()) {
                        thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb3")));
                    }

                    content.setImagesArray(images);
                    content.setThumbImagesArray(thumbImages);
                    contentList.add(content);
                }
                news.setContents(contentList);
                //END OF CONTENT

                newsList.add(news);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return newsList;
        }
    }

    /**
     * Refreshes an existing News from a detail object and returns it. The item's three current
     * lists are cleared first and then each is replaced with a newly built list. Invalid JSON
     * throws before anything is cleared. Only JSONException is caught, but the return in finally
     * also discards any other exception, so the passed item is always returned.
     */
    public static News getDetail(String jsonString, News news) {
        try {
            JSONObject jsonObjectNews = new JSONObject(jsonString);
            news.getAdditionalImages().clear();
            news.getContents().clear();
            news.getRelatedPersons().clear();
            //ADDITIONAL IMAGES
            ArrayList<BassamImage> additionalImages = new ArrayList<>();
            JSONArray jsonArrayAdditionalImages = jsonObjectNews.getJSONArray("additional_images");
            for (int j = 0; j < jsonArrayAdditionalImages.length(); j++) {
                BassamImage image = new BassamImage();
                // Detail images read only image and thumb; caption, id and sequence are not taken.
                // The same rule applies: both URLs must be non-empty for an image to be kept.
                image.setImageURL(jsonArrayAdditionalImages.getJSONObject(j).getString("image"));
                image.setThumbImageURL(jsonArrayAdditionalImages.getJSONObject(j).getString("thumb"));

                if (!image.getImageURL().isEmpty() && !image.getThumbImageURL().isEmpty()) {
                    additionalImages.add(image);
                }
            }
            news.setAdditionalImages(additionalImages);
            //END OF ADDITIONAL IMAGES

            //GETTING RELATED PERSONS
            JSONArray jsonArrayRelatedPersons = jsonObjectNews.getJSONArray("related_persons");
            ArrayList<RelatedPerson> relatedPersons = new ArrayList<>();
            for (int j = 0; j < jsonArrayRelatedPersons.length(); j++) {
                RelatedPerson relatedPerson = new RelatedPerson();
                JSONObject jsonObjectRelatedPerson = jsonArrayRelatedPersons.getJSONObject(j);
                relatedPerson.setName(jsonObjectRelatedPerson.getString("name"));
                relatedPerson.setNodeID(jsonObjectRelatedPerson.getString("nodeID"));
                relatedPerson.setId(jsonObjectRelatedPerson.getString("id"));
                relatedPersons.add(relatedPerson);
            }

            news.setRelatedPersons(relatedPersons);
            //END OF RELATED PERSON

            //GETTING CONTENTS
            JSONArray jsonArrayContent = jsonObjectNews.getJSONArray("contents");
            ArrayList<Content> content = new ArrayList<>();
            for (int j = 0; j < jsonArrayContent.length(); j++) {
                JSONObject jsonObjectContent = jsonArrayContent.getJSONObject(j);
                ArrayList<BassamImage> images = new ArrayList<>();
                ArrayList<BassamImage> thumbImages = new ArrayList<>();
                Content c = new Content();
                c.setId(jsonObjectContent.getString("content_id"));
                c.setDescription(jsonObjectContent.getString("description"));

                //SETTING UP MAIN IMAGES
                if (!jsonObjectContent.getString("image1").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image1"), ""));
                }
                if (!jsonObjectContent.getString("image2").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image2"), ""));
                }
                if (!jsonObjectContent.getString("image3").isEmpty()) {
                    images.add(new BassamImage(jsonObjectContent.getString("image3"), ""));
                }

                //SETTING UP THUMBNAILS AND ADDING UP ALL IMAGES INTO AN ARRAYLIST OF BASSAMIMAGES IN A CONTENT
                if (!jsonObjectContent.getString("thumb1").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb1")));
                }
                if (!jsonObjectContent.getString("thumb2").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb2")));
                }
                if (!jsonObjectContent.getString("thumb3").isEmpty()) {
                    thumbImages.add(new BassamImage("", jsonObjectContent.getString("thumb3")));
                }

                c.setImagesArray(images);
                c.setThumbImagesArray(thumbImages);
                content.add(c);
            }
            news.setContents(content);
            //END OF CONTENT


        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return news;
        }
    }

    /**
     * Copies the identity and profile fields of one node record onto a FamilyTreeNode. Almost
     * every key is optional and keeps the node's current value when absent; city is the exception,
     * read without a has check. Any exception ends the method at that point with the fields
     * already written, so a missing city leaves the city and country ids, contact details,
     * workplaces and education unset. The exception is printed and logged, never rethrown.
     */
    private void familyTreeParsingPart1(FamilyTreeNode familyTree, JSONObject jsonObjectFamilyTree) {
        try {
            if (jsonObjectFamilyTree.has("password")) {
                familyTree.setPassword(jsonObjectFamilyTree.getString("password"));
            }

            // sequence is copied twice: here as an int order when it is non-empty, and later as
            // the raw string. A non-numeric value makes getInt throw, which ends Part1 before any
            // later field is read.
            if (jsonObjectFamilyTree.has("sequence") && !jsonObjectFamilyTree.getString("sequence").isEmpty()) {
                familyTree.setOrder(jsonObjectFamilyTree.getInt("sequence"));
            }
            if (jsonObjectFamilyTree.has("id")) {
                familyTree.setId(jsonObjectFamilyTree.getString("id"));
            }
            if (jsonObjectFamilyTree.has("nodeID")) {
                familyTree.setNodeId(jsonObjectFamilyTree.getString("nodeID"));
            }
            if (jsonObjectFamilyTree.has("parent_id")) {
                familyTree.setParentId(jsonObjectFamilyTree.getString("parent_id"));
            }
            if (jsonObjectFamilyTree.has("gender")) {
                familyTree.setGender(jsonObjectFamilyTree.getString("gender"));
            }
            if (jsonObjectFamilyTree.has("name")) {
                familyTree.setName(jsonObjectFamilyTree.getString("name"));
            }
            if (jsonObjectFamilyTree.has("full_name")) {
                familyTree.setFullName(jsonObjectFamilyTree.getString("full_name"));
            }
            if (jsonObjectFamilyTree.has("father_name")) {
                familyTree.setFatherName(jsonObjectFamilyTree.getString("father_name"));
            }
            if (jsonObjectFamilyTree.has("mother_full_name")) {
                familyTree.setMotherFullName(jsonObjectFamilyTree.getString("mother_full_name"));
            }
            if (jsonObjectFamilyTree.has("grand_father_name")) {
                familyTree.setGrandFatherName(jsonObjectFamilyTree.getString("grand_father_name"));
            }
            if (jsonObjectFamilyTree.has("g_grand_father_name")) {
                familyTree.setGGrandFatherName(jsonObjectFamilyTree.getString("g_grand_father_name"));
            }

            // The same g_grand_father_name value also fills the fourth-name field.
            if (jsonObjectFamilyTree.has("g_grand_father_name")) {
                familyTree.setFourthName(jsonObjectFamilyTree.getString("g_grand_father_name"));
            }
            if (jsonObjectFamilyTree.has("next_g_grand_father_one")) {
                familyTree.setNextGGrandFatherOne(jsonObjectFamilyTree.getString("next_g_grand_father_one"));
            }
            if (jsonObjectFamilyTree.has("next_g_grand_father_two")) {
                familyTree.setNextGGrandFatherTwo(jsonObjectFamilyTree.getString("next_g_grand_father_two"));
            }
            if (jsonObjectFamilyTree.has("dob")) {
                familyTree.setDob(jsonObjectFamilyTree.getString("dob"));
            }
            if (jsonObjectFamilyTree.has("dob_calendar_type")) {
                familyTree.setDobCalendarType(jsonObjectFamilyTree.getString("dob_calendar_type"));
            }
            if (jsonObjectFamilyTree.has("profile_picture_circle")) {
                familyTree.setProfilePictureCircle(jsonObjectFamilyTree.getString("profile_picture_circle"));
            }
            if (jsonObjectFamilyTree.has("profile_picture_square")) {
                familyTree.setProfilePictureSquare(jsonObjectFamilyTree.getString("profile_picture_square"));
            }
            if (jsonObjectFamilyTree.has("scholar")) {
                familyTree.setScholar(jsonObjectFamilyTree.getString("scholar"));
            }
            if (jsonObjectFamilyTree.has("judge")) {
                familyTree.setJudge(jsonObjectFamilyTree.getString("judge"));
            }
            if (jsonObjectFamilyTree.has("poet")) {
                familyTree.setPoet(jsonObjectFamilyTree.getString("poet"));
            }
            if (jsonObjectFamilyTree.has("scientist")) {
                familyTree.setScientist(jsonObjectFamilyTree.getString("scientist"));
            }
            if (jsonObjectFamilyTree.has("governer")) {
                familyTree.setGoverner(jsonObjectFamilyTree.getString("governer"));
            }
            if (jsonObjectFamilyTree.has("is_worthy")) {
                familyTree.setIsWorthy(jsonObjectFamilyTree.getString("is_worthy"));
            }
            if (jsonObjectFamilyTree.has("country")) {
                familyTree.setCountry(jsonObjectFamilyTree.getString("country"));
            }
            if (jsonObjectFamilyTree.has("sequence")) {
                familyTree.setSequence(jsonObjectFamilyTree.getString("sequence"));
            }
            // Logs at error level once for every node parsed, each element of a node list
            // included.
            Log.e("NODENAME", "" + familyTree.getName() + " ID: " + familyTree.getParentId() + " Sequecne: " + familyTree.getSequence());
            if (jsonObjectFamilyTree.has("ref_id")) {
                familyTree.setRefId(jsonObjectFamilyTree.getString("ref_id"));
            }
            if (jsonObjectFamilyTree.has("status")) {
                familyTree.setStatus(jsonObjectFamilyTree.getString("status"));
            }
            if (jsonObjectFamilyTree.has("alive")) {
                familyTree.setIsAlive(jsonObjectFamilyTree.getString("alive"));
            }
            if (jsonObjectFamilyTree.has("generation")) {
                familyTree.setGeneration(jsonObjectFamilyTree.getString("generation"));
            }
            if (jsonObjectFamilyTree.has("in_family_committee")) {
                familyTree.setInFamilyCommittee(jsonObjectFamilyTree.getString("in_family_committee"));
            }
            if (jsonObjectFamilyTree.has("is_celebrity")) {
                familyTree.setIsCelebrity(jsonObjectFamilyTree.getString("is_celebrity"));
            }
            if (jsonObjectFamilyTree.has("is_locked")) {
                familyTree.setIsLocked(jsonObjectFamilyTree.getString("is_locked"));
            }
            if (jsonObjectFamilyTree.has("is_disabled")) {
                familyTree.setIsDisabled(jsonObjectFamilyTree.getString("is_disabled"));
            }
            if (jsonObjectFamilyTree.has("credentials_issued")) {
                familyTree.setCredentialsIssued(jsonObjectFamilyTree.getString("credentials_issued"));
            }
            if (jsonObjectFamilyTree.has("credentials_revoked")) {
                familyTree.setCredentialsRevoked(jsonObjectFamilyTree.getString("credentials_revoked"));
            }
            // Required key: without city the exception skips the rest of Part1.
            familyTree.setCity(jsonObjectFamilyTree.getString("city"));
            // Both ids are overwritten with "-1" on every parse, whatever the record holds. The
            // country string itself was stored earlier through setCountry.
            familyTree.getCityObj().setId("-1");//placeholder id

            familyTree.getCountryObj().setId("-1");//placeholder id

            if (jsonObjectFamilyTree.has("contact")) {
                familyTree.setContact(jsonObjectFamilyTree.getString("contact"));
            }
            if (jsonObjectFamilyTree.has("contact_extension")) {
                familyTree.setContactExtension(jsonObjectFamilyTree.getString("contact_extension"));
            }
            if (jsonObjectFamilyTree.has("p_profile_picture")) {
                familyTree.setPProfilePicture(jsonObjectFamilyTree.getString("p_profile_picture"));
            }
            if (jsonObjectFamilyTree.has("p_mother_info")) {
                familyTree.setPMotherInfo(jsonObjectFamilyTree.getString("p_mother_info"));
            }
            if (jsonObjectFamilyTree.has("p_dob")) {
                familyTree.setPDob(jsonObjectFamilyTree.getString("p_dob"));
            }
            if (jsonObjectFamilyTree.has("p_email")) {
                familyTree.setPEmail(jsonObjectFamilyTree.getString("p_email"));
            }
            if (jsonObjectFamilyTree.has("mobile")) {
                familyTree.setMobile(jsonObjectFamilyTree.getString("mobile"));
            }
            if (jsonObjectFamilyTree.has("email")) {
                familyTree.setEmail(jsonObjectFamilyTree.getString("email"));
            }
            // Workplaces and education are also read by familyTreeParsingPart2, so callers that
            // run both parts pass each entry to setJob and setEducation twice, once from each
            // part. Entries are passed in array order; what setJob keeps from repeated calls is up
            // to FamilyTreeNode.
            if (jsonObjectFamilyTree.has("workplaces")) {
                JSONArray jarrayWorkPlaces = jsonObjectFamilyTree.getJSONArray("workplaces");
                for (int i = 0; i < jarrayWorkPlaces.length(); i++) {
                    Job jobs = new Job();
                    JSONObject jWork = jarrayWorkPlaces.getJSONObject(i);
                    // id is read with getInt, so a non-numeric id throws and ends Part1 here.
                    if (jWork.has("id")) {
                        jobs.setId(jWork.getInt("id"));
                    }
                    if (jWork.has("job_title")) {
                        jobs.setTitle(jWork.getString("job_title"));
                    }
                    if (jWork.has("location")) {
                        jobs.setPlace(jWork.getString("location"));
                    }
                    familyTree.setJob(jobs);
                }
            }
            if (jsonObjectFamilyTree.has("education")) {
                JSONArray jarrayEducation = jsonObjectFamilyTree.getJSONArray("education");
                for (int i = 0; i < jarrayEducation.length(); i++) {
                    Education education = new Education();
                    JSONObject jEducation = jarrayEducation.getJSONObject(i);
                    if (jEducation.has("id")) {
                        education.setId(jEducation.getInt("id"));
                    }
                    if (jEducation.has("level_arabic")) {
                        education.setNameAr(jEducation.getString("level_arabic"));
                    }
                    if (jEducation.has("level")) {
                        education.setNameEng(jEducation.getString("level"));
                    }
                    if (jEducation.has("institute")) {
                        education.setInstitute(jEducation.getString("institute"));
                    }
                    if (jEducation.has("year")) {
                        education.setYear(jEducation.getString("year"));
                    }
                    if (jEducation.has("program_title")) {
                        education.setProgramTitle(jEducation.getString("program_title"));
                    }
                    familyTree.setEducation(education);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NodePart1", e + "");
        }
    }

    /**
     * Copies relatives' names, social and privacy fields, children, siblings, workplaces and
     * education onto a node. Like Part1, it uses has checks for optional keys, stops at the first
     * exception and logs it. Children are read according to the gender already stored on the node,
     * so Part1 or an earlier parse must have set it.
     */
    private void familyTreeParsingPart2(FamilyTreeNode familyTree, JSONObject jsonObjectFamilyTree) {
        try {
            if (jsonObjectFamilyTree.has("brief_description")) {
                familyTree.setBriefDescription(jsonObjectFamilyTree.getString("brief_description"));
            }
            if (jsonObjectFamilyTree.has("mother_name")) {
                familyTree.setMotherName(jsonObjectFamilyTree.getString("mother_name"));
            }
            if (jsonObjectFamilyTree.has("m_father_name")) {
                familyTree.setMFatherName(jsonObjectFamilyTree.getString("m_father_name"));
            }
            if (jsonObjectFamilyTree.has("m_grand_father_name")) {
                familyTree.setMGrandFatherName(jsonObjectFamilyTree.getString("m_grand_father_name"));
            }
            if (jsonObjectFamilyTree.has("wife_name")) {
                familyTree.setWifeName(jsonObjectFamilyTree.getString("wife_name"));
            }

            if (jsonObjectFamilyTree.has("w_father_name")) {
                familyTree.setWFatherName(jsonObjectFamilyTree.getString("w_father_name"));
            }
            if (jsonObjectFamilyTree.has("w_grand_father_name")) {
                familyTree.setWGrandFatherName(jsonObjectFamilyTree.getString("w_grand_father_name"));
            }
            if (jsonObjectFamilyTree.has("username")) {
                familyTree.setUserName(jsonObjectFamilyTree.getString("username"));
            }
            if (jsonObjectFamilyTree.has("twitter")) {
                familyTree.setTwitter(jsonObjectFamilyTree.getString("twitter"));
            }
            if (jsonObjectFamilyTree.has("instagram")) {
                familyTree.setInstagram(jsonObjectFamilyTree.getString("instagram"));
            }
            if (jsonObjectFamilyTree.has("snapchat")) {
                familyTree.setSnapchat(jsonObjectFamilyTree.getString("snapchat"));
            }

            if (jsonObjectFamilyTree.has("commitee_designation")) {
                familyTree.setCommiteeDesignation(jsonObjectFamilyTree.getString("commitee_designation"));
            }
            if (jsonObjectFamilyTree.has("commitee_name")) {
                familyTree.setCommiteeName(jsonObjectFamilyTree.getString("commitee_name"));
            }

            // p_mother_info is also read in Part1; when both parts run, this second read stores
            // the same value again.
            if (jsonObjectFamilyTree.has("p_mother_info")) {
                familyTree.setPMotherInfo(jsonObjectFamilyTree.getString("p_mother_info"));
            }
            if (jsonObjectFamilyTree.has("p_wife_info")) {
                familyTree.setPWifeInfo(jsonObjectFamilyTree.getString("p_wife_info"));
            }
            if (jsonObjectFamilyTree.has("p_location")) {
                familyTree.setPLocation(jsonObjectFamilyTree.getString("p_location"));
            }
            if (jsonObjectFamilyTree.has("p_mobile")) {
                familyTree.setPMobile(jsonObjectFamilyTree.getString("p_mobile"));
            }
            if (jsonObjectFamilyTree.has("p_landline")) {
                familyTree.setPLandline(jsonObjectFamilyTree.getString("p_landline"));
            }
            if (jsonObjectFamilyTree.has("p_socialnetworks")) {
                familyTree.setPSocialnetworks(jsonObjectFamilyTree.getString("p_socialnetworks"));
            }
            if (jsonObjectFamilyTree.has("p_workplace")) {
                familyTree.setPWorkplace(jsonObjectFamilyTree.getString("p_workplace"));
            }
            if (jsonObjectFamilyTree.has("p_education")) {
                familyTree.setPEducation(jsonObjectFamilyTree.getString("p_education"));
            }

            if (jsonObjectFamilyTree.has("children")) {
                JSONArray jarrayChildren = jsonObjectFamilyTree.getJSONArray("children");
                // Cleared before refilling, so a node parsed again gets only the current children,
                // without duplicates. When the key is absent the old list is left untouched.
                familyTree.getChildrenList().clear();
                for (int i = 0; i < jarrayChildren.length(); i++) {
                    JSONObject jsonObjectChild = jarrayChildren.getJSONObject(i);
                    FamilyMember child;
                    // Any gender other than "0" reads each child through parseFemaleNodeChild,
                    // which expects a smaller record.
                    if (familyTree.getGender().equals("0")) {// male node: children come as full objects
                        child = new FamilyMember();
                        if (jsonObjectChild.has("nodeID")) {
                            child.setNodeId(jsonObjectChild.getString("nodeID"));
                        }
                        if (jsonObjectChild.has("id")) {
                            child.setId(jsonObjectChild.getString("id"));
                        }
                        if (jsonObjectChild.has("gender")) {
                            child.setGender(jsonObjectChild.getString("gender"));
                        }
                        if (jsonObjectChild.has("name")) {
                            child.setName(jsonObjectChild.getString("name"));
                        }
                        if (jsonObjectChild.has("parent_id")) {
                            child.setParentId(jsonObjectChild.getString("parent_id"));
                        }
                        if (jsonObjectChild.has("city")) {
                            child.setCity(jsonObjectChild.getString("city"));
                        }
                        if (jsonObjectChild.has("country")) {
                            child.setCountry(jsonObjectChild.getString("country"));
                        }

                        if (jsonObjectChild.has("dob")) {
                            child.setDob(jsonObjectChild.getString("dob"));
                        }
                        if (jsonObjectChild.has("dob_calendar_type")) {
                            String dob_calendor = jsonObjectChild.getString("dob_calendar_type");
                            if (dob_calendor.equalsIgnoreCase("Gregorian"))// only for gregorian
                            {
                                child.setDobCalenderType(dob_calendor);
                            }
                        }

                        if (jsonObjectChild.has("profile_picture_circle")) {
                            child.setProfilePictureCircle(jsonObjectChild.getString("profile_picture_circle"));
                        }
                        if (jsonObjectChild.has("profile_picture_square")) {
                            child.setProfilePictureSquare(jsonObjectChild.getString("profile_picture_square"));
                        }
                        // The mother's father and grandfather names are read only inside this
                        // block, so they are ignored when mother_name is absent.
                        if (jsonObjectChild.has("mother_name")) {
                            child.setMotherName(jsonObjectChild.getString("mother_name"));
                            if (jsonObjectChild.has("m_father_name")) {
                                child.setMotherFatherName(jsonObjectChild.getString("m_father_name"));
                            }
                            if (jsonObjectChild.has("m_grand_father_name")) {
                                child.setMotherGrandFatherName(jsonObjectChild.getString("m_grand_father_name"));
                            }
                        }
                        familyTree.addChildren(child);
                    } else {
                        // getString on an array element that is an object yields its JSON text,
                        // which parseFemaleNodeChild parses again. A failing child is still added,
                        // holding only the fields read before the failure.
                        familyTree.addChildren(parseFemaleNodeChild(jarrayChildren.getString(i)));// female node
                    }
                }
            }

            if (jsonObjectFamilyTree.has("siblings")) {
                FamilyMember familyMember;
                JSONArray jarraySiblings = jsonObjectFamilyTree.getJSONArray("siblings");
                // Siblings are cleared and rebuilt the same way as children, but every sibling is
                // read as a full object whatever the node's gender.
                familyTree.getSiblingList().clear();
                for (int i = 0; i < jarraySiblings.length(); i++) {
                    familyMember = new FamilyMember();
                    JSONObject jsonObjectChild = jarraySiblings.getJSONObject(i);
                    if (jsonObjectChild.has("nodeID")) {
                        familyMember.setNodeId(jsonObjectChild.getString("nodeID"));
                    }
                    if (jsonObjectChild.has("id")) {
                        familyMember.setId(jsonObjectChild.getString("id"));
                    }
                    if (jsonObjectChild.has("gender")) {
                        familyMember.setGender(jsonObjectChild.getString("gender"));
                    }
                    if (jsonObjectChild.has("name")) {
                        familyMember.setName(jsonObjectChild.getString("name"));
                    }
                    if (jsonObjectChild.has("parent_id")) {
                        familyMember.setParentId(jsonObjectChild.getString("parent_id"));
                    }
                    if (jsonObjectChild.has("city")) {
                        familyMember.setCity(jsonObjectChild.getString("city"));
                    }
                    if (jsonObjectChild.has("country")) {
                        familyMember.setCountry(jsonObjectChild.getString("country"));
                    }
                    if (jsonObjectChild.has("dob")) {
                        familyMember.setDob(jsonObjectChild.getString("dob"));
                    }
                    if (jsonObjectChild.has("dob_calendar_type")) {
                        String dob_calendor = jsonObjectChild.getString("dob_calendar_type");
                        if (dob_calendor.equalsIgnoreCase("Gregorian"))// only for gregorian
                        {
                            familyMember.setDobCalenderType(dob_calendor);
                        }
                    }
                    if (jsonObjectChild.has("profile_picture_circle")) {
                        familyMember.setProfilePictureCircle(jsonObjectChild.getString("profile_picture_circle"));
                    }
                    if (jsonObjectChild.has("profile_picture_square")) {
                        familyMember.setProfilePictureSquare(jsonObjectChild.getString("profile_picture_square"));
                    }
                    if (jsonObjectChild.has("mother_name")) {
                        familyMember.setMotherName(jsonObjectChild.getString("mother_name"));
                        if (jsonObjectChild.has("m_father_name")) {
                            familyMember.setMotherFatherName(jsonObjectChild.getString("m_father_name"));
                        }
                        if (jsonObjectChild.has("m_grand_father_name")) {
                            familyMember.setMotherGrandFatherName(jsonObjectChild.getString("m_grand_father_name"));
                        }
                    }

                    familyTree.addSibling(familyMember);
                }
            }
            if (jsonObjectFamilyTree.has("workplaces")) {
                JSONArray jarrayWorkPlaces = jsonObjectFamilyTree.getJSONArray("workplaces");
                for (int i = 0; i < jarrayWorkPlaces.length(); i++) {
                    Job jobs = new Job();
                    JSONObject jWork = jarrayWorkPlaces.getJSONObject(i);
                    if (jWork.has("id")) {
                        jobs.setId(jWork.getInt("id"));
                    }
                    if (jWork.has("job_title")) {
                        jobs.setTitle(jWork.getString("job_title"));
                    }
                    if (jWork.has("location")) {
                        jobs.setPlace(jWork.getString("location"));
                    }
                    familyTree.setJob(jobs);
                }
            }
            if (jsonObjectFamilyTree.has("education")) {
                JSONArray jarrayEducation = jsonObjectFamilyTree.getJSONArray("education");
                for (int i = 0; i < jarrayEducation.length(); i++) {
                    Education education = new Education();
                    JSONObject jEducation = jarrayEducation.getJSONObject(i);
                    if (jEducation.has("id")) {
                        education.setId(jEducation.getInt("id"));
                    }
                    if (jEducation.has("level_arabic")) {
                        education.setNameAr(jEducation.getString("level_arabic"));
                    }
                    // level is required here, while Part1 checks for it first. An entry without it
                    // throws and ends Part2, so that entry and any later education entries are not
                    // added.
                    education.setNameEng(jEducation.getString("level"));

                    if (jEducation.has("institute")) {
                        education.setInstitute(jEducation.getString("institute"));
                    }
                    if (jEducation.has("year")) {
                        education.setYear(jEducation.getString("year"));
                    }
                    if (jEducation.has("program_title")) {
                        education.setProgramTitle(jEducation.getString("program_title"));
                    }
                    familyTree.setEducation(education);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NodePart2", e + "");
        }


    }

    /**
     * Loads the app-wide settings response into the BassamApplication singleton and its static
     * text fields, in a fixed order: countries, cities, contact types, terms, privacy policy,
     * FAQs, branches, company and educations. Each list value is read as JSON text and parsed
     * again by its helper. Every key except privacy_policy is required. A missing one stops the
     * method there, so the fields after it keep their previous values.
     */
    public void parseSettingData(String responseString) {
        try {
            JSONObject jsonObjectSetting = new JSONObject(responseString);

            BassamApplication.getInstance().setCountries(
                    parseCountry(jsonObjectSetting.getString("countries")));

            BassamApplication.getInstance().setCities(
                    parseCity(jsonObjectSetting.getString("cities")));
            BassamApplication.getInstance().setTwasulTypeList(
                    parseTwasultypes(jsonObjectSetting.getString("twasul_types")));
            // Terms and FAQs are static fields of BassamApplication rather than instance state;
            // privacy_policy is optional and keeps its old value when absent.
            BassamApplication.mTermsAndConditions = jsonObjectSetting.getString("terms_and_conditions");
            if (jsonObjectSetting.has("privacy_policy")) {
                BassamApplication.mPrivacyPolicy = jsonObjectSetting.getString("privacy_policy");
            }
            BassamApplication.mFaqs = jsonObjectSetting.getString("faqs");


            BassamApplication.getInstance().setBranches(
                    parseBranches(jsonObjectSetting.getString("branches")));

            // The company block sits under the key "5w2h". parseCompany returns null for invalid
            // content, and that null is stored as it is.
            BassamApplication.getInstance().setCompany(parseCompany(jsonObjectSetting.getString("5w2h")));

            BassamApplication.getInstance().setEducations(parseEducations(jsonObjectSetting.getString("educations")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list that always starts with an entry of id -1, so real education levels begin at
     * index 1. id, level and level_arabic are optional, and a missing id keeps the Education's
     * default. A JSON error stops the loop and returns the entries read so far.
     */
    private ArrayList<Education> parseEducations(String json) {
        ArrayList<Education> educations = new ArrayList<>();
        educations.add(new Education(-1, "Select", "إختر المؤهل العلمي"));
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Education education = new Education();

                if (object.has("id")) {
                    education.setId(object.getInt("id"));
                }
                if (object.has("level")) {
                    education.setNameEng(object.getString("level"));
                }
                if (object.has("level_arabic")) {
                    education.setNameAr(object.getString("level_arabic"));
                }

                educations.add(education);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return educations;
    }

    /**
     * Starts with a branch of id "0" ahead of the server's branches, so the list is never empty
     * and real branches begin at index 1. id and arabic_branch are required for each server entry.
     */
    private ArrayList<Branch> parseBranches(String response) {
        ArrayList<Branch> branches = new ArrayList<>();
        Branch branch1 = new Branch();
        branch1.setId("0");
        branch1.setNameArabic("إختر قسم");
        branches.add(branch1);
        try {
            JSONArray jsonArrayBranches = new JSONArray(response);

            for (int i = 0; i < jsonArrayBranches.length(); i++) {
                JSONObject jsonObjectBranch = jsonArrayBranches.getJSONObject(i);
                Branch branch = new Branch();
                branch.setId(jsonObjectBranch.getString("id"));
                branch.setNameArabic(jsonObjectBranch.getString("arabic_branch"));

                branches.add(branch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return branches;
        }
    }

    /**
     * Same pattern: a first entry with id "0", then the server's types with required id and title.
     * Only JSONException is caught, and the return in finally keeps whatever was added.
     */
    public ArrayList<TwasulTypes> parseTwasultypes(String response) {
        ArrayList<TwasulTypes> twasulTypesList = new ArrayList<>();
        TwasulTypes twasulType;
        twasulType = new TwasulTypes();
        twasulType.setId("0");
        twasulType.setTitle("نوع التواصل");
        twasulTypesList.add(twasulType);

        try {
            JSONArray jsonArrayTwasul = new JSONArray(response);
            for (int i = 0; i < jsonArrayTwasul.length(); i++) {
                JSONObject jsonObjectTwasul = jsonArrayTwasul.getJSONObject(i);
                twasulType = new TwasulTypes();
                twasulType.setId(jsonObjectTwasul.getString("id"));
                twasulType.setTitle(jsonObjectTwasul.getString("title"));

                twasulTypesList.add(twasulType);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return twasulTypesList;
        }
    }

    /**
     * The first entry has id "0"; each server country needs id, name and flag_image. A failure
     * keeps the countries read before it.
     */
    public ArrayList<Country> parseCountry(String response) {
        ArrayList<Country> countries = new ArrayList<>();
        Country countryAll = new Country();
        countryAll.setId("0");
        countryAll.setName("بلد الإقامة");
        countries.add(countryAll);
        try {
            JSONArray jsonArrayCountry = new JSONArray(response);
            for (int i = 0; i < jsonArrayCountry.length(); i++) {
                JSONObject jsonObjectCountry = jsonArrayCountry.getJSONObject(i);
                Country country = new Country();

                country.setId(jsonObjectCountry.getString("id"));
                country.setName(jsonObjectCountry.getString("name"));
                country.setFlagImageURL(jsonObjectCountry.getString("flag_image"));
                countries.add(country);

            }
        } catch (Exception e) {
            Log.e("Country", e + "");
        } finally {
            return countries;
        }
    }

    /**
     * The first city has id "0" and country id "0". Each server city needs id, name and
     * country_id, and a failure keeps the cities read before it.
     */
    public ArrayList<City> parseCity(String response) {
        ArrayList<City> cities = new ArrayList<>();
        City allCities = new City();
        allCities.setId("0");
        allCities.setCountryId("0");
        allCities.setName("مدينة الإقامة");
        cities.add(allCities);
        try {
            JSONArray jsonArrayCity = new JSONArray(response);
            for (int i = 0; i < jsonArrayCity.length(); i++) {
                JSONObject jsonObjectCity = jsonArrayCity.getJSONObject(i);
                City city = new City();

                city.setId(jsonObjectCity.getString("id"));
                city.setName(jsonObjectCity.getString("name"));
                city.setCountryId(jsonObjectCity.getString("country_id"));

                cities.add(city);
            }
        } catch (Exception e) {
            Log.e("City", e + "");
        } finally {
            return cities;
        }
    }

    /**
     * Builds a NotificationSetting from four required flags, each converted from its string by
     * UtilMethods.boolValueOf. The setting object exists before parsing, so invalid JSON or a
     * missing flag still returns an object, with only the flags set before the failure.
     */
    public NotificationSetting parseSetting(String settingResponse, String extraColumn) {
        NotificationSetting notificationSetting = new NotificationSetting();
        try {
            JSONObject jsonObjectSetting = new JSONObject(settingResponse);


            notificationSetting.setNotiGeneralNews(UtilMethods.boolValueOf(jsonObjectSetting.getString("general_news")));
            notificationSetting.setNotiBirthNews(UtilMethods.boolValueOf(jsonObjectSetting.getString("birth_news")));
            notificationSetting.setNotiDeathNews(UtilMethods.boolValueOf(jsonObjectSetting.getString("death_news")));
            notificationSetting.setNotiWeddingEventNews(UtilMethods.boolValueOf(jsonObjectSetting.getString("wedding_news")));


        } catch (Exception e) {
            Log.e("Exception:Lvl", e + "");
        } finally {
            return notificationSetting;
        }
    }

    /**
     * Returns a list with the private committee contact at index 0 and the guest contact at index
     * 1, each object needing all ten keys. If the private object fails, the list is empty. If only
     * the guest object fails, the list holds just the private contact.
     */
    public static ArrayList<CommitteContact> getCommiteeContact(String response) {
        ArrayList<CommitteContact> committeeContacts = new ArrayList<>();
        try {
            JSONObject jsonObjectCommiteContact = new JSONObject(response);
            CommitteContact committeContact;

            JSONObject jsonObjectPrivateCommitteeContact = jsonObjectCommiteContact.getJSONObject("Private_Committee_Contacts");
            committeContact = new CommitteContact();
            committeContact.setId(jsonObjectPrivateCommitteeContact.getString("id"));
            committeContact.setContactType(jsonObjectPrivateCommitteeContact.getString("contact_type"));
            committeContact.setEmail(jsonObjectPrivateCommitteeContact.getString("email"));
            committeContact.setShowEmail(jsonObjectPrivateCommitteeContact.getString("show_email"));
            committeContact.setPhone(jsonObjectPrivateCommitteeContact.getString("phone"));
            committeContact.setShowPhone(jsonObjectPrivateCommitteeContact.getString("show_phone"));
            committeContact.setInstantMessaging(jsonObjectPrivateCommitteeContact.getString("instant_messaging"));
            committeContact.setShowInstantMessaging(jsonObjectPrivateCommitteeContact.getString("show_instant_messaging"));
            committeContact.setPublishedAt(jsonObjectPrivateCommitteeContact.getString("published_at"));
            committeContact.setUserId(jsonObjectPrivateCommitteeContact.getString("user_id"));

            committeeContacts.add(committeContact);

            // A new CommitteContact is created before the guest object is read, so the private
            // entry already in the list is not overwritten; the JSON variable is reused for the
            // guest object.
            committeContact = new CommitteContact();
            jsonObjectPrivateCommitteeContact = jsonObjectCommiteContact.getJSONObject("Guest_Committee_Contacts");

            committeContact.setId(jsonObjectPrivateCommitteeContact.getString("id"));
            committeContact.setContactType(jsonObjectPrivateCommitteeContact.getString("contact_type"));
            committeContact.setEmail(jsonObjectPrivateCommitteeContact.getString("email"));
            committeContact.setShowEmail(jsonObjectPrivateCommitteeContact.getString("show_email"));
            committeContact.setPhone(jsonObjectPrivateCommitteeContact.getString("phone"));
            committeContact.setShowPhone(jsonObjectPrivateCommitteeContact.getString("show_phone"));
            committeContact.setInstantMessaging(jsonObjectPrivateCommitteeContact.getString("instant_messaging"));
            committeContact.setShowInstantMessaging(jsonObjectPrivateCommitteeContact.getString("show_instant_messaging"));
            committeContact.setPublishedAt(jsonObjectPrivateCommitteeContact.getString("published_at"));
            committeContact.setUserId(jsonObjectPrivateCommitteeContact.getString("user_id"));

            committeeContacts.add(committeContact);
        } catch (Exception e) {
            Log.e("Exception:Lvl", e + "");
        } finally {
            return committeeContacts;
        }
    }

    /**
     * Reads a child listed under a female node, where id, gender, name, father_name and
     * grand_father_name are all required. The father and grandfather names go into the member's
     * mother-father and mother-grandfather fields. A missing key returns the member with only the
     * fields set before it.
     */
    public FamilyMember parseFemaleNodeChild(String response) {
        FamilyMember familyMember = new FamilyMember();
        try {
            JSONObject jsonObjectChild = new JSONObject(response);
            familyMember.setId(jsonObjectChild.getString("id"));
            familyMember.setGender(jsonObjectChild.getString("gender"));
            familyMember.setName(jsonObjectChild.getString("name"));
            familyMember.setMotherFatherName(jsonObjectChild.getString("father_name"));
            familyMember.setMotherGrandFatherName(jsonObjectChild.getString("grand_father_name"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return familyMember;
        }

    }

    /**
     * Stores the image URL from the response in the static ApiConfig.BACKGROUND_IMAGE_URL, for the
     * running process, and in the app's private shared preferences. If image is missing or the
     * JSON is invalid, neither is changed.
     */
    public void parseBackGroundImage(String response, Context context) {
        BassamImage image = new BassamImage();
        SharedPreferences settings = context.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        try {

            JSONObject ob = new JSONObject(response);


            ApiConfig.BACKGROUND_IMAGE_URL = ob.getString("image");
            editor.putString("applicaion.android.bassam.PREF_BACKGROUND_IMAGE", ob.getString("image"));

            // apply queues the write in the background, then commit writes synchronously on the
            // calling thread, so the value is saved when the method returns.
            editor.apply();
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Awkaf from optional title, description, cover image, contacts and additional
     * images. Each contact and image object is turned back into text and handed to its own parser.
     * Those parsers catch their own errors, so one bad entry yields a partly filled object instead
     * of ending the loop. Only JSONException is caught here; anything else propagates to the
     * caller.
     */
    public Awkaf parseAwkaf(String response) {
        Awkaf awkaf = new Awkaf();
        try {
            JSONObject jsonObjectAwkaf = new JSONObject(response);
            if (jsonObjectAwkaf.has("title")) {
                awkaf.setTitle(jsonObjectAwkaf.getString("title"));
            }

            if (jsonObjectAwkaf.has("description")) {
                awkaf.setDescription(jsonObjectAwkaf.getString("description"));
            }

            if (jsonObjectAwkaf.has("cover_image")) {
                awkaf.setCoverImage(jsonObjectAwkaf.getString("cover_image"));
            }

            if (jsonObjectAwkaf.has("contacts")) {
                JSONArray awkafContactsArray = jsonObjectAwkaf.getJSONArray("contacts");
                for (int i = 0; i < awkafContactsArray.length(); i++) {
                    JSONObject object = awkafContactsArray.getJSONObject(i);
                    AwkafContact contact = parseAwkafContact(object.toString());
                    awkaf.getAwkafContactArrayList().add(contact);
                }
            }

            if (jsonObjectAwkaf.has("additional_images")) {
                JSONArray awkafAdditionalImagesArray = jsonObjectAwkaf.getJSONArray("additional_images");
                for (int i = 0; i < awkafAdditionalImagesArray.length(); i++) {
                    JSONObject object = awkafAdditionalImagesArray.getJSONObject(i);
                    BassamImage image = parseAwkafAdditionalImages(object.toString());
                    awkaf.getAwkafImages().add(image);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return awkaf;
    }

    /**
     * Reads one contact with every key optional. id is read as an int, so a non-numeric id throws
     * and the remaining fields stay unset. reference_name fills the name field and contact_phone
     * the phone number.
     */
    public AwkafContact parseAwkafContact(String response) {
        AwkafContact newAwkafContact = new AwkafContact();

        try {

            JSONObject jsonObjectAwkaf = new JSONObject(response);
            if (jsonObjectAwkaf.has("id")) {
                newAwkafContact.setId(jsonObjectAwkaf.getInt("id"));
            }

            if (jsonObjectAwkaf.has("awkaf_id")) {
                newAwkafContact.setAwkafId(jsonObjectAwkaf.getString("awkaf_id"));
            }

            if (jsonObjectAwkaf.has("title")) {
                newAwkafContact.setTitle(jsonObjectAwkaf.getString("title"));
            }

            if (jsonObjectAwkaf.has("reference_name")) {
                newAwkafContact.setName(jsonObjectAwkaf.getString("reference_name"));
            }
            if (jsonObjectAwkaf.has("bank_name")) {
                newAwkafContact.setBankName(jsonObjectAwkaf.getString("bank_name"));
            }
            if (jsonObjectAwkaf.has("iban")) {
                newAwkafContact.setIbnNum(jsonObjectAwkaf.getString("iban"));
            }
            if (jsonObjectAwkaf.has("contact_name")) {
                newAwkafContact.setContactName(jsonObjectAwkaf.getString("contact_name"));
            }
            if (jsonObjectAwkaf.has("contact_phone")) {
                newAwkafContact.setPhoneNum(jsonObjectAwkaf.getString("contact_phone"));
            }
            if (jsonObjectAwkaf.has("contact_phone")) {
                newAwkafContact.setPhoneNum(jsonObjectAwkaf.getString("contact_phone"));
            }
            if (jsonObjectAwkaf.has("sequence")) {
                newAwkafContact.setSequence(jsonObjectAwkaf.getString("sequence"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newAwkafContact;
    }

    /**
     * Reads one additional image with all keys optional, storing id, URLs, caption and sequence as
     * strings. Unlike the worthy and news parsers it keeps entries with empty URLs and leaves an
     * absent sequence unset.
     */
    public BassamImage parseAwkafAdditionalImages(String response) {

        BassamImage bassamImage = new BassamImage();
        try {
            JSONObject jsonObjectAwkaf = new JSONObject(response);
            if (jsonObjectAwkaf.has("id")) {
                bassamImage.setId(jsonObjectAwkaf.getString("id"));
            }
            if (jsonObjectAwkaf.has("image")) {
                bassamImage.setImageURL(jsonObjectAwkaf.getString("image"));
            }
            if (jsonObjectAwkaf.has("thumb")) {
                bassamImage.setThumbImageURL(jsonObjectAwkaf.getString("thumb"));
            }
            if (jsonObjectAwkaf.has("caption")) {
                bassamImage.setCaption(jsonObjectAwkaf.getString("caption"));
            }
            if (jsonObjectAwkaf.has("caption")) {
                bassamImage.setCaption(jsonObjectAwkaf.getString("caption"));
            }
            if (jsonObjectAwkaf.has("sequence")) {
                bassamImage.setSequence(jsonObjectAwkaf.getString("sequence"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bassamImage;
    }

}
