/*
 * Models one input parameter of a service: a localized label, an expression type, a required flag,
 * optional localized choices, a code and a sort order. Instances are built either field by field
 * from an org.json object by the JSONObject constructor, or by Gson, which maps the same JSON keys
 * through the @Expose and @SerializedName annotations. The integer type code is turned into an
 * ExpressionType by getExpressionType, and lists of parameters sort by order through compareTo.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceParameter implements Comparable<ServiceParameter>, Serializable {
    private static final long serialVersionUID = 7189308470606987198L;
    @Expose
    @SerializedName("label")
    private LocalizedString label;
    @Expose
    @SerializedName("type")
    private ExpressionType  type;
    @Expose
    @SerializedName("required")
    private boolean required;
    @Expose
    @SerializedName("options")
    private List<LocalizedString> options;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("order")
    private int order;

    /**
     * Each key is read only when it is present and not JSON null, so absent keys leave the
     * defaults: null label, type, options and code, false for required and 0 for order. A label or
     * option that is not an object, or a type or order that is not a number, throws JSONException.
     */
    public ServiceParameter(JSONObject jsonObject) throws JSONException {

        if (!jsonObject.isNull("label")) {
            label = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject("label"));
        }

        if (!jsonObject.isNull("type")) {
            int expressionType = jsonObject.getInt("type");
            // Going through getExpressionType means an unknown code does not fail the parse; for
            // example a type of 12 becomes PHONE_NUMBER.
            setType(ExpressionType.getExpressionType(expressionType));
        }

        if (!jsonObject.isNull("required")) {
            required = jsonObject.getBoolean("required");
        }

        if (!jsonObject.isNull("options")) {
            // The list is created only when the key is present, so getOptions returns null rather
            // than an empty list for parameters without options.
            options = new ArrayList<LocalizedString>();
            JSONArray optionsJsonArray = jsonObject.getJSONArray("options");

            for (int i = 0; i < optionsJsonArray.length(); i++) {
                // Options keep the order of the JSON array; each element must be an object or
                // getJSONObject throws.
                LocalizedString option = LocalizedString.loadLocalizedStringObject(optionsJsonArray.getJSONObject(i));
                options.add(option);
            }
        }

        if (!jsonObject.isNull("code")) {
            code = jsonObject.getString("code");
        }

        if (!jsonObject.isNull("order")) {
            order = jsonObject.getInt("order");
        }
    }

    public ServiceParameter() {
    }

    /**
     * The serialized names "0" to "8" are the same integer codes that getExpressionType maps, so
     * the Gson path and the org.json path give the same constant for a given code.
     */
    public enum ExpressionType {
        @Expose
        @SerializedName("0")
        PHONE_NUMBER,
        @Expose
        @SerializedName("1")
        STRING,
        @Expose
        @SerializedName("2")
        NUMBER,
        @Expose
        @SerializedName("3")
        COMMENT,
        @Expose
        @SerializedName("4")
        EMAIL,
        @Expose
        @SerializedName("5")
        LOOKUP,
        @Expose
        @SerializedName("6")
        ATTACHMENT,
        @Expose
        @SerializedName("7")
        DATE,
        @Expose
        @SerializedName("8")
        TIME,;

        /**
         * Codes 0 to 8 map to the constants in declaration order; any other value, including
         * negatives, falls through to the default.
         */
        public static ExpressionType getExpressionType(int type) {
            ExpressionType expressionType;
            switch (type) {
                case 0: {
                    expressionType = ExpressionType.PHONE_NUMBER;
                    break;
                }
                case 1: {
                    expressionType = ExpressionType.STRING;
                    break;
                }
                case 2: {
                    expressionType = ExpressionType.NUMBER;
                    break;
                }
                case 3: {
                    expressionType = ExpressionType.COMMENT;
                    break;
                }
                case 4: {
                    expressionType = ExpressionType.EMAIL;
                    break;
                }
                case 5: {
                    expressionType = ExpressionType.LOOKUP;
                    break;
                }
                case 6: {
                    expressionType = ExpressionType.ATTACHMENT;
                    break;
                }
                case 7: {
                    expressionType = ExpressionType.DATE;
                    break;
                }
                case 8: {
                    expressionType = ExpressionType.TIME;
                    break;
                }
                default: {
                    // Unknown codes are treated as a phone number; for example -1 or 9 both yield
                    // PHONE_NUMBER.
                    expressionType = ExpressionType.PHONE_NUMBER;
                }

            }
            return expressionType;
        }
    }

    public LocalizedString getLabel() {
        return label;
    }

    public void setLabel(LocalizedString label) {
        this.label = label;
    }

    public ExpressionType getType() {
        return type;
    }

    public void setType(ExpressionType type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<LocalizedString> getOptions() {
        return options;
    }

    public void setOptions(List<LocalizedString> options) {
        this.options = options;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(ServiceParameter another) {
        // Sorts ascending by order: with orders 2 and 5 this returns 2 - 5 = -3, so the parameter
        // with order 2 comes first, and equal orders compare as 0.
        return this.order - another.getOrder();
    }
}
