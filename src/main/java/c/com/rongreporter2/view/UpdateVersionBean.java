/*
 * Holds the version-update fields read from the "data" object of the update server's JSON.
 * Fastjson fills it through its snake_case setters, and CustomUpdateParser reads it to build an
 * UpdateEntity.
 */
package c.com.rongreporter2.view;

import java.io.Serializable;

/**
 * 描述:版本更新实体类
 */
public class UpdateVersionBean implements Serializable {
    /**
     * New version code as text. CustomUpdateParser parses it with Integer.parseInt, so it must
     * hold a whole number.
     */
    private String build_name;

    /**
     * Not read by CustomUpdateParser.
     */
    private String version_id;

    /**
     * Exactly "no" marks the update as optional. Any other value makes CustomUpdateParser treat it
     * as forced.
     */
    private String is_force_update;

    private String version_name;

    /**
     * When null or empty, CustomUpdateParser shows its default update message instead.
     */
    private String update_text;

    private String url;

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(String is_force_update) {
        this.is_force_update = is_force_update;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
