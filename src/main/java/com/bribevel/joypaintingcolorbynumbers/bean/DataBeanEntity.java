/*
 * Extends the region data with painting assets and metadata, built from one of three sources:
 * another DataBean, a stored MyWorkEntity, or a PictureBean. The MyWorkEntity path parses the
 * stored '|'-separated plan and center strings into a PlanRegion array and a CenterPoint map, and
 * keeps the raw strings alongside. The PictureBean path copies asset URLs and type codes and
 * leaves plan null and the raw strings empty. resetCenterPlans can then fill plan and centerMap
 * from that bean's plan and center data.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import androidx.annotation.Nullable;

import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.google.gson.annotations.SerializedName;

import app.common.util.AppUtils;
import painting.app.core.region.data.model.CenterPoint;
import painting.app.core.region.data.model.PlanRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DataBeanEntity extends DataBean{
    /**
     * Raw '|'-separated center text kept next to the parsed centerMap; it is empty when the object
     * is built from a PictureBean.
     */
    public String centerString;
    public String plansString;
    @SerializedName("origin")
    public  String origin;
    @SerializedName("region")
    public  String region;
    @SerializedName("pdf")
    public  String pdf;
    public  String zipUrl;
    @SerializedName("categoryIds")
    @Nullable
    public String[] categoryIds;
    @SerializedName("progress")
    @Nullable
    public int[] progress;
    @SerializedName("colored")
    public  String colored;
    @SerializedName("sizeType")
    public int sizeType;
    @SerializedName("colorType")
    public int colorType;

    /**
     * Copies only id, plan and centerMap; regionPlan and every field declared in this subclass
     * keep their defaults.
     */
    public DataBeanEntity(DataBean entity){
        setId(entity.getId());
        setPlan(entity.getPlan());
        setCenterMap(entity.getCenterMap());
    }

    public String getOrigin() {
        return origin;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setColored(String colored) {
        this.colored = colored;
    }

    public String getCenterString() {
        return centerString;
    }

    public String getColor() {
        return colored;
    }

    public int getColorType() {
        return colorType;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPlansString() {
        return plansString;
    }

    public String getPng() {
        return origin;
    }

    public String getRegion() {
        return region;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    /**
     * Each element must be a decimal integer, or Integer.parseInt throws NumberFormatException.
     * Duplicate ids collapse into one set entry.
     */
    private HashSet<Integer> StringToHashSet(String[] array){
        HashSet<Integer> list = new HashSet<>();
        for(int index = 0 ; index<array.length ; index++){
            int p = Integer.parseInt(array[index]);
            list.add(p);
        }
        return  list;
    }

    // Entries are separated by '|'; each is a comma-separated id list followed by a '#'-prefixed color.
    private PlanRegion[] transformPlan(String planString){
        // Example: "1,2,3#FF0000|4#00FF00" gives two regions, {1,2,3} with color "#FF0000" and {4}
        // with "#00FF00". The color keeps its '#' because substring starts at it. The plan string
        // must be non-null.
        String[] tmp =planString.split("\\|");

        ArrayList<PlanRegion> planRegions = new ArrayList<>();
        for(int index =0 ; index<tmp.length ; index++){
            String curPlan = tmp[index];
            // Every entry must contain '#'. Otherwise indexOf returns -1 and substring(-1) throws
            // an index exception.
            int end = curPlan.indexOf("#");
            String color = curPlan.substring(end);
            String plans = curPlan.substring(0,end);
            HashSet<Integer> plan = StringToHashSet(plans.split(","));
            PlanRegion planRegion = new PlanRegion();
            planRegion.color = color;
            planRegion.regions = plan;
            planRegions.add(planRegion);
        }
        PlanRegion[] planRegion = new PlanRegion[planRegions.size()];
        planRegions.toArray(planRegion);
        return planRegion;
    }

    // Each entry is "key,v1,v2,v3"; the key maps to a CenterPoint built from the three values.
    private HashMap<Integer, CenterPoint> tranformCenter(String[] centerString){
        HashMap<Integer, CenterPoint> result = new HashMap<>();
        for(int index =0 ; index<centerString.length ; index++){
            String center = centerString[index];
            // Each entry needs at least four comma-separated parts. Fewer parts throw
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            String[] spot = center.split(",");
            CenterPoint centerPoint = new CenterPoint(Integer.valueOf(spot[1]),Integer.valueOf(spot[2]),Integer.valueOf(spot[3]));
            // A repeated key replaces the earlier point, so the last entry with that key wins.
            result.put(Integer.valueOf(spot[0]),centerPoint);
        }
        return result;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Maps each category to its id in list order; an empty list gives an empty array.
     */
    public String[] tranformCategory(List<Categories> categories){
        String[] result = new String[categories.size()];
        for(int index = 0 ; index<categories.size() ; index++){
            result[index]=categories.get(index).getId();
        }
        return result;
    }

    public void setCenterString(String centerString) {
        this.centerString = centerString;
    }

    public void setPlansString(String plansString) {
        this.plansString = plansString;
    }

    @Nullable
    public String[] getCategoryIds() {
        return categoryIds;
    }

    @Nullable
    public int[] getProgress() {
        return progress;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setProgress(@Nullable int[] progress) {
        this.progress = progress;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setCategoryIds(@Nullable String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Replaces plan and centerMap from the bean's data and leaves plansString and centerString
     * unchanged.
     */
    public void resetCenterPlans(PictureBean entity){

        // Only the first element of getPlans is parsed, and it is cast to String, so it must be a
        // String in the '|' plan format.
        PlanRegion[] tmpPlans = transformPlan((String) entity.getPlans().get(0));
        setPlan(tmpPlans);
        HashMap<Integer, CenterPoint> tmpCenters = tranformCenter(entity.getCenter().split("\\|"));
        setCenterMap(tmpCenters);

    }

    public DataBeanEntity(MyWorkEntity entity) {
        setId(entity.imgId);
        // The plan is parsed before the null check on center, so plans must be present and well
        // formed even when center is null.
        setPlan(transformPlan(entity.plans));

        // With no center, construction stops here: centerMap, colorType, sizeType, categoryIds and
        // both raw strings keep their defaults.
        if(entity.center==null){
            return;
        }
        setCenterMap(tranformCenter(entity.center.split("\\|")));
        setColorType(entity.workType);
        setSizeType(entity.sizeType);
        // Category text such as "3|7" becomes ["3","7"]. It must be non-null once center is
        // present.
        setCategoryIds(entity.category.split("\\|"));
        setCenterString(entity.center);
        setPlansString(entity.plans);
    }

    public DataBeanEntity(PictureBean entity) {
        setId(entity.getId());
        // The plan starts null and the raw strings start empty; resetCenterPlans can fill the plan
        // and centers afterwards.
        setPlan(null);
        setCenterString("");
        // AppUtils turns the type and size strings into int codes.
        setColorType(AppUtils.parseColorType(entity.getType()));
        setSizeType(AppUtils.parseSizeType(entity.getSize()));
        setRegion(entity.getRegion());
        setPdf(entity.getPdf());
        setOrigin(entity.getPng());
        setColored(entity.getColored_image_url());
        setCenterString("");
        setPlansString("");
    }

    public DataBeanEntity(){

    }
}
