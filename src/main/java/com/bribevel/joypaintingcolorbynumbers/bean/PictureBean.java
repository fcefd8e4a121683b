/*
 * Describes one picture and reads parts of its data from a per-picture JSON file found through
 * AppUtils.jsonFile(id). getCenter and getPlans reread that file on every call and store the
 * parsed value in center or plans, falling back to whatever the field already held when reading or
 * parsing fails. getIndices does the same file lookup for any id without needing an instance, and
 * getPdf and getRegion return file paths derived from id.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import app.common.utils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureBean implements Serializable {

    public String id;
    public String thumbnail;
    public String png;
    public String colored_image_url;
    public List<Categories> category;
    public String type;
    public String size;
    public List<String> plans;
    public String center;

    /**
     * Reads the stream line by line and appends a newline after each line, so the result always
     * ends with one: "a\r\nb" becomes "a\nb\n". It decodes with the default charset, and closing
     * the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * True only when the file's JSON object has an "indices" array whose first element, read as a
     * string, is non-empty. A missing file, bad JSON, a missing array or an empty array all give
     * false, since optString(0) returns "" when there is no element.
     */
    public static boolean getIndices(String imgId) {
        File file = AppUtils.jsonFile(imgId);
        boolean res = false;
        try {
            String str = getStringFromFile(file.getAbsolutePath());
            JSONArray indices = new JSONObject(str).optJSONArray("indices");
            if (indices == null) {
                return false;
            }
            String item = indices.optString(0);
            if (item != null && !item.equals("")) {
                res = true;
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the whole file as text through convertStreamToString and throws if the file cannot
     * be opened or read.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public List<Categories> getCategory() {
        return category;
    }

    /**
     * Parses the "center" string from the picture's JSON file and stores it in center before
     * returning it; if the file or key is missing, the exception is printed and the earlier
     * center, possibly null, is returned.
     */
    public String getCenter() {
        File file = AppUtils.jsonFile(id);
        String str = "";
        try {
            str = getStringFromFile(file.getAbsolutePath());
            center = new JSONObject(str).getString("center");
            return center;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return center;
    }

    public String getColored_image_url() {
        return colored_image_url;
    }

    public String getId() {
        return id;
    }

    public String getPdf() {
        return AppUtils.pdfFile(id).getAbsolutePath();
    }

    /**
     * Builds a new one-element list from the first entry of the file's "plans" array and replaces
     * plans with it; on any failure the earlier plans value is returned unchanged.
     */
    public List<String> getPlans() {
        String str = "";
        try {
            File file = AppUtils.jsonFile(id);
            str = getStringFromFile(file.getAbsolutePath());
            JSONObject jsonArray = new JSONObject(str);
            String jsonArray1 = jsonArray.getJSONArray("plans").getString(0);
            plans = new ArrayList<>();
            plans.add(jsonArray1);
            return plans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plans;
    }

    public String getPng() {
        return png;
    }

    public String getQuotes() {
        return "";
    }

    public String getRegion() {
        return AppUtils.regionFile(id).getAbsolutePath();
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setCategory(List<Categories> list) {
        category = list;
    }

    public void setCenter(String str) {
        center = str;
    }

    public void setColored_image_url(String str) {
        colored_image_url = str;
    }

    public void setId(String str) {
        id = str;
    }

    public void setPlans(List<String> list) {
        plans = list;
    }

    public void setPng(String str) {
        png = str;
    }

    public void setSize(String str) {
        size = str;
    }

    public void setThumbnail(String str) {
        thumbnail = str;
    }

    public void setType(String str) {
        type = str;
    }

}
