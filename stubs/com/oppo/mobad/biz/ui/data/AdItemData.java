// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.biz.ui.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad, read from the ad server's JSON. Missing text is null, missing numbers 0, missing lists
 * empty.
 */
public class AdItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String json;

    private transient JSONObject object;

    public AdItemData(String json) {
        this.json = json;
    }

    private JSONObject object() {
        if (object == null) {
            try {
                object = new JSONObject(json);
            } catch (Exception e) {
                object = new JSONObject();
            }
        }
        return object;
    }

    private String text(String key) {
        return object().isNull(key) ? null : object().optString(key);
    }

    private List<String> texts(String key) {
        List<String> list = new ArrayList<String>();
        JSONArray array = object().optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getAdId() { return text("adId"); }
    public String getTraceId() { return text("traceId"); }
    public String getRespId() { return text("respId"); }
    public String getAdSource() { return text("adSource"); }
    public String getTitle() { return text("title"); }
    public String getSubtitle() { return text("subtitle"); }
    public String getDesc() { return text("desc"); }
    public String getClickText() { return text("clickText"); }
    public String getBgColor() { return text("bgColor"); }
    public String getTargetUrl() { return text("targetUrl"); }
    public String getExtraUrl() { return text("extraUrl"); }
    public String getPkgName() { return text("pkgName"); }
    public String getExtInfo() { return text("extInfo"); }
    public String getMiddlePageData() { return text("middlePageData"); }
    public String getInstantPkgName() { return text("instantPkgName"); }
    public String getInstantPath() { return text("instantPath"); }
    public int getInteractionType() { return object().optInt("interactionType"); }
    /** Seconds between two requests for the position. */
    public long getReqInterval() { return object().optLong("reqInterval"); }
    /** Minutes after the request within which an exposure counts. */
    public long getExposeValidTime() { return object().optLong("exposeValidTime"); }
    /** Minutes after the exposure within which a click counts. */
    public long getClickValidTime() { return object().optLong("clickValidTime"); }
    public List<String> getExposeUrls() { return texts("exposeUrls"); }
    public List<String> getClickUrls() { return texts("clickUrls"); }
    public List<String> getTrackUrls() { return texts("trackUrls"); }

    public boolean hasBackground() {
        return getBgColor() != null && getBgColor().length() > 0;
    }

    public List<MaterialFileData> getMaterials() {
        List<MaterialFileData> materials = new ArrayList<MaterialFileData>();
        for (String path : texts("materials")) {
            materials.add(new MaterialFileData(path));
        }
        return materials;
    }
}
