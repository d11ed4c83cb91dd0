package com.selvetor.android.myservices2.core.model.base;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ordered list of entities that supports lookup by id and merging an incoming list by per-entity
 * operation.
 */
public class BaseEntityList implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected ArrayList<BaseEntity> mEntityList;

    /**
     * create a new empty instance from the entity list object.
     */
    public BaseEntityList()
    {
        mEntityList = new ArrayList<BaseEntity>();
    }

    /**
     * create a new entity list out of JSONArray response object.
     * 
     * @param jsonArray
     *            entities array JSON response object.
     * @param cls
     *            entity object class.
     */
    public BaseEntityList(JSONArray jsonArray, Class<? extends BaseEntity> cls) throws Exception
    {
        this();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            // Each entity class must declare a public constructor taking a JSONObject; reflection
            // failures propagate as the thrown Exception.
            BaseEntity entity = cls.getConstructor(JSONObject.class).newInstance(jsonArray.getJSONObject(i));
            addEntity(entity);
        }
    }

    /**
     * get the list of entities.
     * 
     * @return list of entities.
     */
    public ArrayList<? extends BaseEntity> getEntities()
    {
        return mEntityList;
    }

    /**
     * set the entities list for this instance.
     * 
     * @param list
     *            entities list.
     */
    public void setEntityList(ArrayList<BaseEntity> list)
    {
        mEntityList = list;
    }

    /**
     * add a new entity to the list.
     * 
     * @param entity
     *            entity object.
     */
    public void addEntity(BaseEntity entity)
    {
        // Skip the entity if it is already in the list
        for (int i = 0; i < mEntityList.size(); i++)
        {
            // Duplicates are detected with equals, which is object identity unless a subclass
            // overrides it, so two entities with the same id can both be added.
            if (mEntityList.get(i).equals(entity))
            {
                return;
            }
        }
        mEntityList.add(entity);
    }

    /**
     * get entity by specific id.
     * 
     * @param entityId
     *            entity id.
     * @return entity object or null if the entity is not exists.
     */
    public BaseEntity getEntityById(String entityId)
    {
        BaseEntity result = null;

        for (int i = 0; i < mEntityList.size(); i++)
        {
            BaseEntity entity = (BaseEntity) mEntityList.get(i);
            // Lookups by id assume every stored entity has a non-null id; a null id throws
            // NullPointerException.
            if (entity.getId().equals(entityId))
            {
                result = entity;
                break;
            }
        }

        return result;
    }

    /**
     * remove entity from entities list.
     * 
     * @param entityId
     *            entity id.
     * @return the removed entity.
     */
    public BaseEntity removeEntityById(String entityId)
    {
        BaseEntity removedObject = null;

        for (BaseEntity entity : mEntityList)
        {
            if (entity.getId().equals(entityId))
            {
                removedObject = entity;
                break;
            }
        }

        if (removedObject != null)
        {
            mEntityList.remove(removedObject);
        }

        return removedObject;
    }

    /**
     * check if entity exists in the list.
     * 
     * @param id
     *            entity id.
     * @return true if entity exists.
     */
    public boolean contains(String id)
    {
        boolean retValue = false;
        for (int i = 0; i < mEntityList.size(); i++)
        {
            if (mEntityList.get(i).getId().equals(id))
            {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    /**
     * check if the BaseEntityImpl object is exists in the list or not.
     * 
     * @param entity
     *            BaseEntityImpl object to check.
     * @return true if object exists.
     */
    public boolean contains(BaseEntityImpl entity)
    {
        return contains(entity.getId());
    }

    /**
     * Merge rules: DELETE removes by id, an existing id is updated in place keeping its position,
     * and a new id is appended at the end bypassing addEntity's duplicate check.
     */
    public boolean update(BaseEntityList updatedList)
    {
        ArrayList<BaseEntity> entities = (ArrayList<BaseEntity>) updatedList.getEntities();
        for (BaseEntity baseEntity : entities)
        {
            if (baseEntity.getOperation() == BaseEntityImpl.OperationType.DELETE)
            {
                // delete the entity
                removeEntityById(baseEntity.getId());
            }
            else
            {
                // get old entity with the same id.
                BaseEntity oldEntity = getEntityById(baseEntity.getId());
                if (oldEntity != null)
                {
                    oldEntity.update(baseEntity);
                }
                else
                {
                    mEntityList.add(baseEntity);
                }
            }
        }
        return true;
    }

    /**
     * Only trims a non-empty list; the range semantics of from and to are those of subArrayList.
     */
    public void adjustEntitiesSize(int from, int to)
    {
        if (mEntityList != null && !mEntityList.isEmpty())
        {
            mEntityList = MyServices2Utils.subArrayList(mEntityList, from, to);
        }
    }

    /**
     * Returns the position of the first entity with this id, or -1 when none matches.
     */
    public int getEntityIndexById(String id)
    {
        int index = -1;
        for (int i = 0; i < mEntityList.size(); i++)
        {
            BaseEntity entity = (BaseEntity) mEntityList.get(i);
            if (entity.getId().equals(id))
            {
                index = i;
                break;
            }
        }
        return index;
    }
}
