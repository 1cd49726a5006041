package com.torrevio.mobile;

import android.app.ProgressDialog;

import java.util.Iterator;
import java.util.List;

/**
 * Access to the dataset elements, identified by the int id column.
 */
public interface DataSource {

    /**
     * Name of the raw resource holding the dataset version, locale and database updates.
     */
    public static final String DATASET = "dataset";
    public static final String QUESTION_PREFIX = "question_";

    /**
     * This method is for filtering elements.
     * @return the list of ids that satisfy the filter condition.
     */
    public abstract int[] filterElements(String filterText, List<CoreField> searchFields, ProgressDialog progressDialog);

    /**
     * Filter elements to select them into a category that has same value for a specific field.
     * @param categoryField
     * @param category
     * @return the ids of the selected items.
     */
    public abstract int[] filterElements(CoreField categoryField, String category);

    /**
     * Check if an elementId exists in database.
     * @param elementId
     * @return true if such id exists, else false.
     */
    public abstract boolean exists(int elementId);

    /**
     * Returns all data fields of the element with this id.
     */
    public abstract Element getElement(int elementId);

    public abstract int getSize();

    /**
     * Session data over the ids chosen by the implementation.
     */
    public abstract SessionData createSessionData();

    /**
     * Creates session data with a specific order.
     * @param orderType the type of order.
     * @return session data
     */
    public abstract SessionData createSessionData(OrderType orderType);

    /**
     * Store the answer to the selected key.
     * @param elementId the element id
     * @param key the answered field
     * @param correctAnswer whether the answer was correct or not
     */
    public abstract void storeAnswer(int elementId, CoreField key, boolean correctAnswer);

    /**
     * Returns an iterator on elements. Be sure to call {@link Iterator#hasNext()} until false to
     * ensure the cursor will not remain opened.
     * @param sortField the field to sort on if any. If the element type is text, sorting will occur
     * with case insensitive
     * @return the elements iterator
     */
    public abstract Iterator<Element> getElements(CoreField sortField);

    /**
     * Returns the question corresponding to a screen field.
     * @param app
     * @param screenField
     * @param element
     * @return the question corresponding to a screen field
     */
    public String getQuestion(CoreApplication<CoreField> app, CoreField screenField, Element element);

    /**
     * Returns true if this element is a favorite, else false.
     * @param elementId the element id
     * @return true if this element is a favorite, else false
     */
    boolean isFavorite(int elementId);

    /**
     * Returns the ids of the favorite elements.
     * @return the favorite element ids present in this data source.
     */
    int[] getFavorites();

    /**
     * Set favorite state of an element.
     * @param elementId the element id
     * @param favorite true to set the element to favorite, else false
     */
    void setFavoriteState(int elementId, boolean favorite);
}
