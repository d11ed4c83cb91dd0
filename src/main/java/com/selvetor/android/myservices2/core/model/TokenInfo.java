/*
 * Represents one node of a token tree for a message template. Each node has a type string, a
 * literal value, a label, a category (TO, SUBJECT or BODY, with BODY the default), an optional
 * flag and child tokens. toString renders parameter tokens as {Type|Label}, expression tokens as
 * brackets around their children's rendering, and any other type as the stored literal value.
 */
package com.selvetor.android.myservices2.core.model;

import java.io.Serializable;
import java.util.Vector;

public class TokenInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * toString matches only the full names Number, PhoneNumber, String and ExpressionInfo; the
     * short aliases are accepted only by isPhoneNumberToken.
     */
    public static final String TYPE_LITERAL = "Literal";
    public static final String TYPE_PARAMETER_EXPRESSION = "ExpressionInfo";
    public static final String TYPE_PARAMETER_STRING = "String";
    public static final String TYPE_PARAMETER_NUMBER = "Number";
    public static final String TYPE_PARAMETER_PHONE_NUMBER = "PhoneNumber";

    public static final String TYPE_PARAMETER_STRING_2 = "S";
    public static final String TYPE_PARAMETER_NUMBER_2 = "N";
    public static final String TYPE_PARAMETER_PHONE_NUMBER_2 = "Phone";
    public static final String TYPE_PARAMETER_PHONE_NUMBER_3 = "P";

    private String id;
    private String type;
    private String value;
    private String label;
    /**
     * Tokens count as body tokens unless setTokenCategory changes this.
     */
    private TokenCategory mTokenCategory = TokenCategory.BODY;
    /**
     * Created on the first addToken call, so getTokens returns null for a token with no children.
     */
    private Vector<TokenInfo> tokenInfos;
    private boolean mOptional;

    public static enum TokenCategory {
        TO, SUBJECT, BODY
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public Vector<TokenInfo> getTokens() {
        return tokenInfos;
    }

    public void addToken(TokenInfo tokenInfo) {
        if (tokenInfos == null)
            tokenInfos = new Vector<TokenInfo>();
        tokenInfos.addElement(tokenInfo);
    }

    public void setLiteralValue(String litValue) {
        value = litValue;
    }

    public String getLiteralValue() {
        return value;
    }

    public TokenCategory getTokenCategory() {
        return mTokenCategory;
    }

    public void setTokenCategory(TokenCategory tokenCategory) {
        this.mTokenCategory = tokenCategory;
    }

    public boolean ismOptional() {
        return mOptional;
    }

    public void setOptional(boolean optional) {
        this.mOptional = optional;
    }

    /**
     * Compares ignoring case, so "PhoneNumber", "phone" and "p" all match. type must have been
     * set, because equalsIgnoreCase is called on it.
     */
    public boolean isPhoneNumberToken() {
        return (type.equalsIgnoreCase(TYPE_PARAMETER_PHONE_NUMBER)
                || type.equalsIgnoreCase(TYPE_PARAMETER_PHONE_NUMBER_2)
                || type.equalsIgnoreCase(TYPE_PARAMETER_PHONE_NUMBER_3));
    }

    @Override
    public String toString() {
        String stringValue;

        // These comparisons are case-sensitive and use only the full names. A type such as "N" or
        // "number" falls to the literal branch and returns value. For example, type "Number" with
        // label "Amount" renders "{Number|Amount}", and with a null or empty label it renders
        // "{Number}".
        if (getType().equals(TYPE_PARAMETER_NUMBER)
                || getType().equals(TYPE_PARAMETER_PHONE_NUMBER)
                || getType().equals(TYPE_PARAMETER_STRING)) {
            StringBuffer returnedString = new StringBuffer();

            returnedString.append('{');
            returnedString.append(getType());

            if ((getLabel() != null) && (!getLabel().equals(""))) {
                returnedString.append('|');
                returnedString.append(getLabel());
            }

            returnedString.append('}');

            stringValue = returnedString.toString();
        } else if (getType().equals(TYPE_PARAMETER_EXPRESSION)) {
            StringBuffer returnedString = new StringBuffer();
            returnedString.append('[');
            int size = tokenInfos.size();
            for (int i = 0; i < size; i++) {
                returnedString.append(tokenInfos.elementAt(i).toString());
            }
            returnedString.append(']');

            stringValue = returnedString.toString();
        } else {
            // Literal and unrecognized types return the value set by setLiteralValue, which may be
            // null.
            stringValue = value;
        }

        return stringValue;
    }
}
