/*
 * Shows session elements as cards in a ViewFlipper that holds at most three card views, reused as
 * a ring for the previous, current and next element. onCreate builds the layout and the session,
 * onStart creates and fills the first card, and the end of each slide-in animation refills the
 * neighbouring slot. The sessionData position therefore moves before each flip and is read when
 * the cards are filled. Create, fill, click, flip and destroy events are also forwarded to the
 * application as a DataActivityListener, and the session is saved in the instance state under
 * Constants.DATASET_DATA.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;

import java.util.List;

public abstract class CoreDataActivity extends CoreActivity implements View.OnClickListener, Animation.AnimationListener {

  /**
   * Length of each slide in milliseconds, the unit Animation.setDuration takes.
   */
  private static final int SLIDE_ANIMATION_DURATION = 400;

  protected LayoutInflater inflater;

  protected DataSource dataSource;

  protected ViewFlipper flipper;

  private SessionData sessionData;

  Animation slideInLeft, slideInRight;

  Animation slideOutLeft, slideOutRight;

  protected DataActivityListener listener;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getActivityLayout());
    inflater = getLayoutInflater();
    View headerContainer = findViewById(getHeaderElementContainerId());
    // The header is added into this container, so getHeaderElementContainerId must name a
    // ViewGroup in the activity layout.
    inflater.inflate(getHeaderLayout(), (ViewGroup) headerContainer);
    // The session set up just below comes from saved state, the launching intent or a fresh one.
    dataSource = getCoreApp().getDataSource();

    // initialize library data
    sessionData = initSessionData(savedInstanceState);

    // define in and out animation
    slideInLeft = AnimationUtils.makeInAnimation(this, true);
    // makeInAnimation's flag means "from the left", so slideInLeft enters from the left and is
    // used when moving back. makeOutAnimation's flag means "to the right".
    slideInLeft.setDuration(SLIDE_ANIMATION_DURATION);
    slideInRight = AnimationUtils.makeInAnimation(this, false);
    slideInRight.setDuration(SLIDE_ANIMATION_DURATION);
    slideOutLeft = AnimationUtils.makeOutAnimation(this, false);
    slideOutLeft.setDuration(SLIDE_ANIMATION_DURATION);
    slideOutRight = AnimationUtils.makeOutAnimation(this, true);
    slideOutRight.setDuration(SLIDE_ANIMATION_DURATION);
    // user interface animation between card
    flipper = (ViewFlipper) findViewById(getFlipperElementId());
    // Slides the whole flipper in on its first draw. slideInRight's listener is set below, so the
    // end of this slide also builds the neighbouring cards.
    flipper.setAnimation(slideInRight);
    flipper.setAnimateFirstView(true);
    // set animation listener to prepare neighbouring cards after a flip
    slideInRight.setAnimationListener(this);
    slideInLeft.setAnimationListener(this);
  
    // The application class must implement DataActivityListener, as CoreApplication does, or this
    // cast throws ClassCastException.
    listener = (DataActivityListener) getApplication();
    // Runs after the session, flipper and animations exist, so the listener can use them.
    listener.onCreate(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Once neighbours exist, this refills the next slot with the next element on every resume;
    // with a single card nothing happens here.
    if(flipper.getChildCount() > 1){
      prepareNext(false);
    }
  }
  
  /**
   * Sources are tried in order: saved state, then the launching intent's extra, then a fresh
   * session from the application, which throws if it is empty.
   */
  protected SessionData initSessionData(Bundle savedInstanceState) {
    SessionData result;
    if (savedInstanceState != null && savedInstanceState.containsKey(Constants.DATASET_DATA)) {
      result = (SessionData) savedInstanceState.get(Constants.DATASET_DATA);
    } else if (getIntent().hasExtra(Constants.DATASET_DATA)) {
      result = (SessionData) getIntent().getSerializableExtra(Constants.DATASET_DATA);
    } else {
      result = getCoreApp().createSessionData();
    }
    return result;
  }

  /**
   * Child activity must use it with great care! No Checks
   *
   * @param sessionData
   */
  protected void setSessionData(SessionData sessionData) {
    // Only the reference is replaced; cards already in the flipper keep showing the old session's
    // elements until they are refilled.
    this.sessionData = sessionData;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // After a forward slide the old current card already sits in the previous slot, so only the
    // next slot is refilled. If the flipper still has two cards after that, the previous card is
    // built as well.
    if (animation == slideInRight) {
      doPostFlipStuff();
      prepareNext(false);
      if(flipper.getChildCount() == 2){
        // previous card not created yet
        preparePrev();
      }
    } else if (animation == slideInLeft) {
      // After a backward slide the card just left already holds the next element, so only the
      // previous slot is refilled.
      doPostFlipStuff();
      preparePrev();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  protected void onStart() {
    super.onStart();
    prepareNext(true);
  }

  protected void onNextElement() {
    // next() returns -1 past the end, which leads to finishFlip(true). Otherwise the session moves
    // first, so the handler at the end of the animation reads the new position.
    if (sessionData.next() == -1) {
      finishFlip(true);
    } else {
      flipper.setInAnimation(slideInRight);
      flipper.showNext();
    }
  }

  protected void onPrevElement() {
    // At the start previous() returns -1, and finishFlip(false) is called instead of sliding.
    if (sessionData.previous() == -1) {
      finishFlip(false);
    } else {
      flipper.setInAnimation(slideInLeft);
      flipper.showPrevious();
    }
  }

  private void preparePrev() {
    if (sessionData.hasPreviousElement()) {
      ViewGroup prevCard;
      // With fewer than three cards a new one is appended; otherwise slot (displayed + 2) % 3 is
      // reused, so displayed child 1 reuses child 0.
      if(flipper.getChildCount() < 3){
        prevCard = createCard(flipper, getCardLayout());
      }else{
        prevCard = (ViewGroup) flipper.getChildAt((flipper.getDisplayedChild() + 2) % 3);
      }
      Element element = dataSource.getElement(sessionData.getPreviousId());
      // The position passed is the index just before the current one.
      fillCardData(prevCard, element, sessionData.getIndex() - 1, getCoreApp().getDataFields());
    }
  }

  private void prepareNext(boolean firstElement) {
    // Fills the next card when a next element exists, and also builds the first card while the
    // flipper is empty, even when there is no next element.
    if (sessionData.hasNextElement() || 
       (!sessionData.hasNextElement() && 0 == flipper.getChildCount())) {
      ViewGroup nextCard;
      if(flipper.getChildCount() < 3){
        nextCard = createCard(flipper, getCardLayout());
      }else{
        // This is the ring slot after the displayed one; for example, displayed child 2 reuses
        // child 0.
        nextCard = (ViewGroup) flipper.getChildAt((flipper.getDisplayedChild() + 1) % 3);
      }
      // With firstElement the card gets the current element and index instead of the next ones.
      Element element = dataSource.getElement(firstElement ? sessionData.getId() : sessionData.getNextId());
      fillCardData(nextCard, element, (firstElement) ? sessionData.getIndex() : sessionData.getIndex() + 1, getCoreApp().getDataFields());
    }
  }

  protected void fillCardData(View card, Element element, int position, List<CoreField> fieldsToShow) {
    ViewGroup elementLayoutContainer = (ViewGroup) card.findViewById(getElementLayoutContainerId());
    fillKnownElementLayout(elementLayoutContainer, element, fieldsToShow);
    
    listener.onFillCard(card, element);
  }

  protected ViewGroup createCard(ViewFlipper flipper, int cardLayout) {
    
    // Inflating with a root attaches the card to the flipper and returns the flipper, so the new
    // card is fetched as its last child.
    inflater.inflate(cardLayout, flipper);
    // get root view and search layout of the card
    ViewGroup card = (ViewGroup) flipper.getChildAt(flipper.getChildCount() - 1);
    ViewGroup elementViewLayout = (ViewGroup) card.findViewById(getElementLayoutContainerId());

    // The element layout goes inside the card's container, where fillKnownElementLayout later
    // finds field views by tag.
    inflater.inflate(getElementLayout(), elementViewLayout);
    listener.onCreateCard(this, card);
    return card;
  }

  protected void doPostFlipStuff() {
    // Runs at the end of each slide-in, before the neighbouring cards are refilled.
    listener.onDoPostFlipStuff(this);
  }

  /**
   * Does nothing here; true means past the end going forward and false means before the start
   * going back.
   */
  public void finishFlip(boolean direction) {

  }

  protected abstract int getElementLayoutContainerId();

  protected abstract int getElementLayout();

  protected abstract int getCardLayout();

  protected abstract int getFlipperElementId();

  protected abstract int getHeaderElementContainerId();

  protected abstract int getHeaderLayout();

  protected abstract int getActivityLayout();

  /**
   * Override this method to hide unwanted elements
   * 
   * @param elementLayout
   * @param element
   * @param fieldsToShow
   */
  protected void fillKnownElementLayout(ViewGroup elementLayout, Element element, List<CoreField> fieldsToShow) {
    // A card without the element container shows no fields.
    if (elementLayout != null) {
      // iterate over the fields
      for (CoreField coreField : fieldsToShow) {
        // Each field's view is found by a tag equal to the field name and must be a TextView.
        // Fields the element lacks are hidden with GONE, and fields with no tagged view are
        // skipped.
        TextView fieldView = (TextView) elementLayout.findViewWithTag(coreField.getName());
        // and set the value of the field if we found one
        if (fieldView != null) {
          if (element.has(coreField)) {
            fieldView.setText(getFormattedFieldValue(coreField, element));
            fieldView.setVisibility(View.VISIBLE);
          } else {
            fieldView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  protected CharSequence getFormattedFieldValue(CoreField coreField, Element element) {
    return getCoreApp().getFormattedFieldValue(coreField, element, true);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // SessionData must be Serializable, and initSessionData reads it back under the same key after
    // recreation.
    outState.putSerializable(Constants.DATASET_DATA, sessionData);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The listener sees the destroy event after the activity's own teardown.
    listener.onDestroy(this);
  }

  @Override
  public void onClick(View v) {
    listener.onClick(this, v);
  }

  /**
   * @return the sessionData
   */
  public SessionData getSessionData() {
    return sessionData;
  }

  /**
   * @return current view group card (i.e. current flipper child)
   */
  public ViewGroup getCurrentCard() {
    return (ViewGroup) flipper.getCurrentView();
  }

  /**
   * @return the current Element object
   */
  public Element getCurrentElement() {
    // Fetches the element from the data source on each call instead of reading it from a card.
    return getDataSource().getElement(getSessionData().getId());
  }

}
