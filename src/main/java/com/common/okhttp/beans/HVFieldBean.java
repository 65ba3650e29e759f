/*
 * A field with its id and display name; only the name has a getter.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：场地
 */
public class HVFieldBean implements Serializable {

    /**
     * 场地id
     */
    public String fieldId;

    /**
     * 场地名称
     */
    public String fieldName;

    public String getFieldName() {
        return fieldName;
    }
}
