package com.selvetor.android.myservices2.core.model.base;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base entity with a string id; subclasses supply update logic and may override parse to read more
 * fields.
 */
public abstract class BaseEntityImpl implements Serializable, BaseEntity
{

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    protected String mId;

    public BaseEntityImpl()
    {
        mId = null;
    }

    public BaseEntityImpl(JsonObject json)
    {
        mId = json.get("id").getAsString();
    }

    /**
     * constructor that used to define the BaseEntity instance from the JSON
     * object
     * 
     * @param jsonObject
     *            the source JSON object.
     * @throws JSONException
     */
    public BaseEntityImpl(JSONObject jsonObject) throws JSONException
    {
        // parse is virtual, so a subclass override runs before that subclass's own field
        // initialisers; fields set there can be overwritten by those initialisers.
        parse(jsonObject);
    }

    /**
     * @return the id
     */
    @Override
    public String getId()
    {
        return mId;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        mId = id;
    }

    /**
     * Entities are treated as updates by default; only subclasses that override this can request
     * deletion during list merges.
     */
    @Override
    public OperationType getOperation()
    {
        return OperationType.UPDATE;
    }

    /**
     * parse(JSONObject) used to parse JSON response object and fill the entity
     * data based on it.
     * 
     * @param jsonObject
     *            JSON object response data.
     * @throws JSONException
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException
    {
        // optString returns an empty string instead of throwing when "id" is missing, so such
        // entities all share the same id.
        mId = jsonObject.optString("id");
    }

    /**
     * update(BaseEntity) used to update the entity data with new updated entity
     * data.
     * 
     * @param updatedEntity
     *            new entity data.
     * @return update success status.
     */
    @Override
    public abstract boolean update(BaseEntity updatedEntity);

    public enum OperationType
    {

        @SerializedName("0")
        UPDATE(0x00), @SerializedName("1")
        DELETE(0x01);

        private int value;

        private OperationType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Any value other than 1 maps to UPDATE, so unknown codes never cause a deletion.
         */
        public static OperationType getOperationType(int value)
        {
            OperationType type;

            switch (value)
            {
                case 0x00:
                    type = OperationType.UPDATE;
                    break;
                case 0x01:
                    type = OperationType.DELETE;
                    break;
                default:
                    type = OperationType.UPDATE;
                    break;
            }

            return type;
        }
    }
}
