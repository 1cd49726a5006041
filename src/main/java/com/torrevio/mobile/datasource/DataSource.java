package com.torrevio.mobile.datasource;

import android.app.ProgressDialog;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.OrderType;

import java.util.Iterator;
import java.util.List;

/**
 * DataSource used by CoreApplication to access the dataset.
 * The CoreApplication has a reference to a DataSource, which
 * can be retrieved via {@code CoreApplication.getDataSource()}.
 */
public interface DataSource {
	
	/**
	 * Raw resource name of the dataset JSON. Its version, locales and db_updates are read both
	 * when the data source is constructed and during the helper's onUpgrade.
	 */
	static final String DATASET = "dataset";

    static final String QUESTION_PREFIX = "question_";

    /**
     * Checks if the dataset has changed and if it has, the
     * dataset is imported again automatically.
     */
	void reinitIfNeeded();

    /**
     * Checks whether an element with the id of {@code id} exists.
     * @param id the elements identifier
     * @return true if element exists
     */
    boolean exists(int id);

    /**
     * Gets the elements whose field value equals to the {@code value}.
     * @param field the field by which filter
     * @param value the filter value, which should equal to the field's value
     * @return the array containing the matching element ids
     */
    int[] filterElements(CoreField field, String value);

    /**
     * Searches the elements if any of the provided
     * fields matches with the search criteria by example as
     * in the SQL query 'like [%]value[%]';
     * @param query the string for the query
     * @param searchFields the list of search fields
     * @param progress associated progress dialog
     * @return the array with all of the matching elements
     */
    int[] filterElements(String query, List<CoreField> searchFields, ProgressDialog progress);

    /**
     * Gets element by id.
     * @param id the id of the element
     * @return the element reference
     */
    Element getElement(int id);


    /**
     * Gets an iterator which holds the information of all of the persisted elements.
     * Order can be adjusted by providing the appropriate CoreField which must be present in {@code app.getDataFields()}.
     * @param orderBy the field to which order should be asserted
     * @return iterator of elements
     */
    Iterator<Element> getElements(CoreField orderBy);

    /**
     * Gets the number of the dataset entries.
     * @return the number of entries in the dataset
     */
    int getSize();
    
    /**
     * Gets the text for a question identified by the practiceField
     * ({@code app.getPracticeField()}) and element.
     * @param app the core application
     * @param practiceField the practice field
     * @param element the element
     * @return the string representation of the question
     */
    String getQuestion(CoreApplication<CoreField> app, CoreField practiceField, Element element);

    /**
     * For statistical purposes, it should store the correct answer or not for an entry.
     * @param id the element id
     * @param practiceField the practice field
     * @param correct true if answer was correct, false otherwise
     */
    void storeAnswer(int id, CoreField practiceField, boolean correct);

    /**
     * Creates session data to hold the information during a session.
     * @return new session data
     */
    SessionData createSessionData();
    
    /**
     * Creates session data of a specified order type holds the information during a session.
     * @return new session data
     */
    SessionData createSessionData(OrderType orderType);

    /**
     * Checks if an element is marked as favorite or not.
     * @param id the id of the element
     * @return is it a favorite or not
     */
    boolean isFavorite(int id);

    /**
     * Gets the favorite identifiers.
     * @return the list of the favorite identifiers
     */
    int[] getFavorites();

    /**
     * Marks the element with id of {@code id} as favorite or not.
     * @param id the id of the element
     * @param favorite whether to mark the element as favorite or not
     */
    void setFavoriteState(int id, boolean favorite);
}
