/*
 * Builds an alphabetical index of data elements as one HTML page and shows it in a WebView.
 * onCreate pulls elements from the application's data source, ordered by the sort field, and
 * passes each one to formIndexItem. That call writes a letter heading whenever the first letter
 * changes, plus a link to the element. The letters it records in usedChars then feed
 * formIndexMenu, which writes a jump menu placed above the index. Subclasses supply the layout and
 * WebView ids and can override the sort field, labels, links and the index start and end hooks.
 */
package com.torrevio.mobile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class CoreIndexActivity extends CoreActivity implements
        View.OnClickListener {
    /**
     * Uppercase first letter of the last element written, so formIndexItem can tell when a new
     * heading is due. It starts as null, so the first element always opens a heading.
     */
    private Character litera;
    /**
     * Letters that received a heading, kept sorted by the TreeSet; filled while the index is built
     * and read afterwards by the menu.
     */
    private SortedSet<Character> usedChars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(getActivityLayout());
        DataSource dataSource = getCoreApp().getDataSource();
        Iterator<Element> elements = getElements(dataSource);

        StringBuilder page = new StringBuilder();
        page.append("<html>").append("<head>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />")
                .append("</head>");
        page.append("<body>");

        // The index must be built before the menu, because formIndexMenu reads the letters that
        // formIndexItem records; the menu is then prepended to it.
        StringBuilder index = new StringBuilder();
        usedChars = new TreeSet<Character>();
        formIndexStart(index);
        String scheme = getPackageName();
        while (elements.hasNext()) {
            Element element = elements.next();
            formIndexItem(index, scheme, element);
        }
        formIndexEnd(index);
        StringBuilder menu = new StringBuilder();
        formIndexMenu(menu);
        menu.append(index);

        WebView indexView = (WebView) findViewById(getIndexWebViewId());

        page.append(menu).append("</body></html>");

        try {
            // loadData expects percent-encoded content; spaces are kept literal
            String encoded = URLEncoder.encode(page.toString(), "utf-8")
                    .replaceAll("\\+", " ");
	        indexView.loadData(encoded, "text/html", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        indexView.setBackgroundColor(Color.TRANSPARENT);

        View home = findViewById(R.id.home);
        if (home != null) {
            home.setOnClickListener(this);
        }

        // The layout and WebView are fully set up before CoreActivity.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    protected Iterator<Element> getElements(DataSource dataSource) {
        return dataSource.getElements(getSortFieldName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home) {
            finish();
        }
    }

    protected void formIndexEnd(StringBuilder index) {
    }

    protected void formIndexStart(StringBuilder index) {
    }

    protected CoreField getSortFieldName() {
        return CommonFields.NAME;
    }

    protected void formIndexMenu(StringBuilder menu) {
        // The loop variable shadows the litera field. Every letter here came from usedChars, so
        // each becomes a link to its heading anchor, separated by spaces. For example, headings A
        // and B give links #A and #B.
        for (Character litera : usedChars) {
            if (usedChars.contains(litera)) {
                menu.append("<a href='#").append(litera).append("'>")
                        .append(Character.toUpperCase(litera)).append("</a>");
            } else {
                menu.append(litera);
            }
            menu.append(" ");
        }
        menu.append("<br/>");
    }

    /**
     * A heading is emitted each time the letter changes, so elements grouped by first letter get
     * one heading per letter. For example, Apple, avocado, Banana give headings A and B only. The
     * sort value must be non-empty because charAt(0) is read.
     */
    protected void formIndexItem(StringBuilder index, String scheme,
            Element element) {
        Character firstChar = Character.toUpperCase(element.getString(
                getSortFieldName()).charAt(0));
        if (!firstChar.equals(litera)) {
            litera = firstChar;
            usedChars.add(firstChar);
            index.append("<h2><a name='").append(firstChar).append("'>")
                    .append(firstChar).append("</a></h2>");
        }
        index.append("<a href='");
        formDataLink(index, scheme, element);
        index.append("'>");
        index.append(getLabel(element)).append("</a><br/>");
    }

    protected void formDataLink(StringBuilder index, String scheme, Element e) {
        index.append(scheme).append("://show/")
                .append(e.getInt(CommonFields.ID));
    }

    protected String getLabel(Element element) {
        return element.getString(getSortFieldName());
    }

    protected abstract int getActivityLayout();

    protected abstract int getIndexWebViewId();
}
