package com.selvetor.android.myservices2.core.model.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * interface defines the parse method that used to parse the used entities data
 * and create the normal java objects, also the update method that used to
 * update an existing persisted entity.
 */
public interface BaseEntity
{
    /**
     * used to parse JSON response object and fill the entity data based on it.
     * 
     * @param jsonObject
     *            JSON object response data.
     * @throws JSONException
     */
    public void parse(JSONObject jsonObject) throws JSONException;

    /**
     * used to update the entity data with new updated entity data.
     * 
     * @param updatedEntity
     *            new entity data.
     * @return update success status.
     */
    public boolean update(BaseEntity updatedEntity);

    /**
     * Use to return the entity unique id
     * 
     * @return entity unique id
     */
    public String getId();

    /**
     * @return the operation to apply for this entity when merging lists.
     */
    public BaseEntityImpl.OperationType getOperation();

}
