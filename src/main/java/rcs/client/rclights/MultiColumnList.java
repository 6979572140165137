/*
 * Shows rows of text in equal-width-per-row columns, with an optional header band, a vertical
 * scrollbar, arrow-key and mouse selection, column resizing by dragging borders, and an optional
 * popup menu. Data is stored column by column in parallel Vectors indexed by row. paint turns each
 * row into display lines: the selected row expands to all its wrapped lines and every other row
 * takes one truncated line. paint also records per-row line counts and offsets that scrolling, hit
 * testing and key navigation read later. Scrollbar updates and scroll-to-bottom requests made
 * while the component is not showing are deferred through flags and run at the end of the next
 * paint.
 */
package rcs.client.rclights;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This implements a multi column list in which every row has the same number of columns.
 */

public class MultiColumnList extends BufferedPanel implements ActionListener, MouseListener, MouseMotionListener,
        KeyListener, AdjustmentListener {
    /**
     * One Vector per column, each indexed by data row; the three arrays stay parallel, so every
     * add or remove touches all columns of all three.
     */
    private Vector[] cellTexts;
    private Vector[] cellColors;
    private Vector[] cellFonts;

    private Scrollbar scrollBar;

    private int columnCount;
    /**
     * Counts added rows, but each paint overwrites it with the total number of display lines,
     * which is the unit the scrollbar and setTopRow use.
     */
    private int rowCount;
    /**
     * Number of display lines the view is meant to show; it is used for scrolling and scrollbar
     * sizing, not derived from the component height.
     */
    private int visibleRows;
    /**
     * Index of a data row, not a display line; it starts at 0, so the first row is selected as
     * soon as one exists.
     */
    private int selectedRow;
    /**
     * Index of the first display line in view, which differs from a data row index once the
     * selected row spans several lines.
     */
    private int topRow;
    private int[] columnWidths;
    /**
     * Each entry is compared against truncateEnd, truncateStart or wrapMode to decide how that
     * column's text is cut and aligned.
     */
    private int[] columnTypes;
    private String[] headers;
    /**
     * With one column no header band is drawn, and the text and hit-test offsets drop by one row.
     */
    private boolean singleColumn;
    private boolean selectionEnabled;
    private boolean enabledChanged;
    /**
     * Set when scrollToBottom is called while hidden; paint runs the scroll once the component is
     * showing.
     */
    private boolean scrollPending;
    private boolean clearPending;
    /**
     * Set when the scrollbar could not be updated while hidden, or when rows were added; paint
     * clears it and updates the scrollbar.
     */
    private boolean scrollbarDirty;
    /**
     * Set by mouseMoved when the pointer is near a column border and read by mouseDragged to move
     * that border.
     */
    private int dragStartX;
    private int dragColumn;
    private int verticalPadding = 2;
    private int horizontalPadding = 4;
    private int minColumnWidth = 70;
    /**
     * Off-screen buffer for double buffering, recreated by paint whenever the component size
     * changes.
     */
    private Image offscreenImage;
    private PopupMenu popupMenu = null;
    /**
     * Extra pixels added after the last column in the preferred width.
     */
    private int trailingSpace = 10;
    /**
     * These three public values are the codes stored in columnTypes; changing them changes how
     * existing column types are read.
     */
    public int truncateEnd = 0;
    public int truncateStart = 1;
    public int wrapMode = 2;

    /**
     * Copy made by setStyle; only its background is used, as the default color of rows added by
     * addRow.
     */
    public Style style2;
    /**
     * Filled by each paint: per data row, the number of display lines it takes and the display
     * line it starts on.
     */
    private int[] rowLineCounts;
    private int[] rowOffsets;

    public MultiColumnList() {
        this(1, 1);
    }

    /**
     * The column count is raised to at least 1. A single-column list gets no header. The initial
     * size is the sum of the column widths plus trailingSpace, by zero height.
     */
    public MultiColumnList(int number_of_columns, int number_of_visible_rows) {
        setLayout(new BorderLayout());

        scrollBar = new Scrollbar(Scrollbar.VERTICAL, 0, 0, 0, 0);
        add("East", scrollBar);
        visibleRows = number_of_visible_rows;
        resizeColumns(Math.max(number_of_columns, 1), false);
        topRow = 0;
        selectionEnabled = true;
        enabledChanged = true;
        scrollPending = false;
        clearPending = false;
        scrollbarDirty = true;
        singleColumn = number_of_columns == 1;

        selectedRow = 0;

        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        scrollBar.addAdjustmentListener(this);

        // Every new column starts at minColumnWidth, so three columns give 3 * 70 + 10 = 220
        // pixels of width here.
        setSize(calculateSize());

        // Makes sure processMouseEvent receives mouse events, so the popup trigger check runs.
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public synchronized void setColumnCount(int count) {
        resizeColumns(count, true);
    }

    /**
     * Replaces all per-column arrays with new ones of the given size. With preserve set, columns
     * below the old count keep their data and settings; columns past the new count are dropped;
     * added columns start empty. The constructor passes false because no old arrays exist yet.
     */
    private synchronized void resizeColumns(int count, boolean preserve) {
        Vector[] old_cellTexts = cellTexts;
        Vector[] old_cellColors = cellColors;
        Vector[] old_cellFonts = cellFonts;

        String[] old_headers = headers;
        int[] old_columnTypes = columnTypes;
        int[] old_columnWidths = columnWidths;

        cellTexts = new Vector[count];
        cellColors = new Vector[count];
        cellFonts = new Vector[count];

        headers = new String[count];
        columnTypes = new int[count];
        columnWidths = new int[count];

        for (int i = 0; i < count; i++) {
            if (preserve && i < columnCount) {
                cellTexts[i] = old_cellTexts[i];
                cellColors[i] = old_cellColors[i];
                cellFonts[i] = old_cellFonts[i];
                headers[i] = old_headers[i];
                columnTypes[i] = old_columnTypes[i];
                columnWidths[i] = old_columnWidths[i];
            }
            else {
                cellTexts[i] = new Vector();
                cellColors[i] = new Vector();
                cellFonts[i] = new Vector();
                headers[i] = "";
                // New columns take the current wrapMode code, so they wrap by default, and they
                // get the minimum width.
                columnTypes[i] = wrapMode;
                columnWidths[i] = minColumnWidth;
            }
        }
        columnCount = count;
        repaint();
        updateScrollbar();
    }

    public synchronized void setHeaders(String[] headerNames) {
        // An array of the wrong length is ignored without notice. A matching one is stored by
        // reference, not copied.
        if (headerNames.length == columnCount) {
            headers = headerNames;
        }
        repaint();
    }

    public synchronized void setColumnWidths(int[] widths) {
        // A matching array is kept by reference, so later drags that resize columns write into the
        // caller's array.
        if (widths.length == columnCount) {
            columnWidths = widths;
        }
        setSize(calculateSize());
        updateScrollbar();
    }

    public synchronized void setHeader(int column, String headerName) {
        if (column >= 0 && column < columnCount) {
            headers[column] = headerName;
            // The column is resized to fit the header plus padding on both sides; a 60-pixel
            // header with padding 5 gives a width of 70.
            setColumnWidth(column, style.padding * 2 + getFontMetrics(style.font).stringWidth(headerName));
        }
        repaint();
    }

    public synchronized void setColumnWidth(int column, int width) {
        if (column >= 0 && column < columnCount) {
            columnWidths[column] = width;
        }
        setSize(calculateSize());
        updateScrollbar();
    }

    public synchronized void setColumnTypes(int[] types) {
        if (types.length == columnCount) {
            columnTypes = types;
        }
        repaint();
        updateScrollbar();
    }

    public synchronized void clear() {
        for (int i = 0; i < columnCount; i++) {
            cellTexts[i] = new Vector();
            cellColors[i] = new Vector();
            cellFonts[i] = new Vector();
        }
        rowCount = 0;
        topRow = 0;
        selectedRow = 0;
        repaint();
        updateScrollbar();
    }

    /**
     * A row whose length differs from the column count is ignored. Each cell gets style2's
     * background and the inherited style's font, so setStyle must have run before the first add.
     */
    public synchronized void addRow(String[] row) {
        if (row.length == columnCount) {
            scrollbarDirty = true;
            for (int i = 0; i < columnCount; i++) {
                cellTexts[i].addElement(row[i]);
                cellColors[i].addElement(style2.background);
                cellFonts[i].addElement(style.font);
            }
            rowCount++;

            // While hidden, only scrollbarDirty records the change; the next paint updates the
            // scrollbar.
            if (isShowing()) {
                repaint();
                updateScrollbar();
            }
        }
    }

    public synchronized void addRowWithColor(String[] row, Color color) {
        if (row.length == columnCount) {
            scrollbarDirty = true;
            for (int i = 0; i < columnCount; i++) {
                cellTexts[i].addElement(row[i]);
                cellColors[i].addElement(color);
                cellFonts[i].addElement(style.font);
            }
            rowCount++;

            if (isShowing()) {
                repaint();
                updateScrollbar();
            }
        }
    }

    /**
     * Only column 0 gets text; the other entries of the row array stay null.
     */
    public synchronized void addSingleRow(String text) {
        String row[] = new String[columnCount];
        row[0] = text;
        addRow(row);
    }

    public synchronized void addSingleRowWithColor(String text, Color color) {
        String[] row = new String[columnCount];
        row[0] = text;
        addRowWithColor(row, color);
    }

    public synchronized void removeRow(String row) {
        // Matches the first row whose column 0 text equals the argument, and removes that row from
        // every column.
        int index = cellTexts[0].indexOf(row);
        if (index != -1) {
            for (int i = 0; i < columnCount; i++) {
                cellTexts[i].removeElementAt(index);
                cellColors[i].removeElementAt(index);
                cellFonts[i].removeElementAt(index);
                rowCount = cellTexts[0].size();
                repaint();
                updateScrollbar();
            }
        }
    }

    public synchronized void putRoom(String[] row) {
        // A room already listed is updated where it stands; a new one is added at the end.
        int index = indexOfRow(row[0]);
        // Rows are matched by their column 0 text; a new row still needs the full column count or
        // addRow drops it.
        if (index == -1) {
            addRow(row);
        } else if (row.length == columnCount) {
            for (int i = 0; i < columnCount; i++) {
                // Only text is replaced; the row's colors and fonts are kept.
                cellTexts[i].setElementAt(row[i], index);
            }
            repaint();
        }
    }

    public synchronized int indexOfRow(String row) {
        return cellTexts[0].indexOf(row);
    }

    public synchronized int getRowCount() {
        return cellTexts[0].size();
    }

    public synchronized int getSelectedRow() {
        // Returns -1 while selection is disabled, even if a row was selected before.
        return selectionEnabled ? selectedRow : -1;
    }

    public synchronized String[] getRow(int index) {
        String row[] = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            row[i] = new String(cellTexts[i].elementAt(index).toString());
        }
        return row;
    }

    public synchronized String getSelectedText() {
        return getSelectedRow() == -1 ? null : getRow(getSelectedRow())[0];
    }

    public synchronized void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        repaint();
        return;
    }

    public synchronized void setCellColor(int column, int row, Color color) {
        // The call is ignored when the column or row index is at or past the current count. Column
        // 0's color also serves as the selected row's background.
        if (column < columnCount && row < getRowCount()) {
            cellColors[column].setElementAt(color, row);
            if (isShowing()) {
                repaint();
            }
        }
    }

    public synchronized void setCellFont(int column, int row, Font font) {
        if (column < columnCount && row < getRowCount()) {
            cellFonts[column].setElementAt(font, row);
            if (isShowing()) {
                repaint();
            }
        }
    }

    /**
     * When hidden, the request is stored in scrollPending and paint calls this method again once
     * the list is showing.
     */
    public synchronized void scrollToBottom() {
        if (isShowing()) {
            if (selectionEnabled) {
                selectedRow = getRowCount() - 1;
            }
            // rowCount is in display lines here, so this puts the last visibleRows lines in view;
            // setTopRow ignores it when all lines already fit and the value is negative.
            scrollTo(rowCount - visibleRows);
        }
        else {
            scrollPending = true;
        }
    }

    public Dimension getPreferredSize() {
        return calculateSize();
    }

    public Dimension getMaximumSize() {
        return calculateSize();
    }

    public Dimension getMinimumSize() {
        return calculateSize();
    }

    private Dimension calculateSize() {
        return new Dimension(totalWidth(), getExtraHeight());
    }

    private int totalWidth() {
        int totalWidth = 0;
        for (int i = 0; i < columnCount; i++) {
            totalWidth += columnWidths[i];
        }
        return totalWidth + trailingSpace;
    }

    /**
     * Padding above and below the font line; a 16-pixel line height gives 16 + 2 * 2 = 20.
     */
    public int getRowHeight() {
        return style.lineHeight + verticalPadding * 2;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledChanged = true;
    }

    private int getExtraHeight() {
        return 0;
    }

    private synchronized Point getAlignedTextPoint(int column, int row, String text) {
        Point point = getTextOrigin(column, row);
        // Right-aligns text inside the column's padding: for width 100, padding 4 and text 50
        // wide, x moves by 100 - 8 - 50 = 42, so the text ends 4 pixels before the border.
        return new Point(point.x
                + (columnWidths[column] - horizontalPadding * 2 - getFontMetrics(style.font).stringWidth(text)), point.y);
    }

    private synchronized Point getTextOrigin(int column, int row) {
        int xpos = 0;
        for (int i = 0; i < column; i++) {
            xpos += columnWidths[i];
        }

        // The baseline sits at the bottom of a row band, so one extra row is added, plus one more
        // for the header band. With row height 20, descent 4 and the first visible line, y = 20 *
        // 2 - 4 - 2 = 34.
        int offset = singleColumn ? 1 : 2;
        return new Point(xpos + horizontalPadding, getRowHeight() * (row - topRow + offset)
                - getFontMetrics(style.font).getDescent() - verticalPadding);
    }

    private synchronized Rectangle getRowRect(int row) {
        int width = 0;
        for (int i = 0; i < columnCount; i++) {
            width += columnWidths[i];
        }

        // The rectangle spans all columns and starts below the header band when there is one.
        int offset = singleColumn ? 0 : 1;
        return new Rectangle(1, getRowHeight() * (row - topRow + offset), width, getRowHeight());
    }

    /**
     * Returns one array per column, all with the same number of lines; wrap columns may yield
     * several lines, while other columns yield one truncated line.
     */
    private synchronized String[][] getWrappedRows(int row) {
        String tokens[][] = new String[columnCount][];
        Vector list[] = new Vector[columnCount];

        int maxLines = 0;
        for (int column = 0; column < columnCount; column++) {
            if (columnTypes[column] == wrapMode) {
                list[column] = wrapCell(column, row);
            }
            else {
                list[column] = new Vector();
                list[column].addElement(truncateText((String) cellTexts[column].elementAt(row), column,
                        columnTypes[column]));
            }
            // The tallest column decides how many display lines the row needs.
            maxLines = Math.max(maxLines, list[column].size());
        }

        for (int column = 0; column < columnCount; column++) {
            tokens[column] = new String[maxLines];
            for (int line = 0; line < maxLines; line++) {
                if (line < list[column].size()) {
                    tokens[column][line] = (String) list[column].elementAt(line);
                }
                else {
                    // Shorter columns are padded with empty strings so every column can be indexed
                    // by any line number.
                    tokens[column][line] = "";
                }
            }
        }
        return tokens;
    }

    /**
     * Splits on newlines first and wraps each part on its own. A word at least maxWidth wide is
     * cut into a prefix that fits, of at least one character, and the rest is wrapped again. The
     * result is space-separated tokens, with newlines kept, for wrapCell to reassemble.
     */
    private synchronized String wrapText(String text, int maxWidth) {
        int pos;
        // Each newline-separated part is wrapped on its own and the newline is kept between them,
        // so it ends up attached to the first token of the next part.
        if ((pos = text.indexOf("\n")) != -1) {
            return wrapText(text.substring(0, pos), maxWidth) + "\n" + wrapText(text.substring(pos + 1), maxWidth);
        }

        StringTokenizer st = new StringTokenizer(text, " ");
        String result = "";
        FontMetrics fm = getFontMetrics(style.font);

        for (; st.hasMoreTokens();) {
            String token = st.nextToken();

            if (fm.stringWidth(token) < maxWidth) {
                result += token + " ";
            }
            else {

                String cut = "";
                for (int i = 0; i < token.length(); i++) {
                    // The first character is always taken, so a column narrower than one character
                    // still makes progress instead of looping.
                    if (i == 0 || fm.stringWidth(cut + token.charAt(i)) < maxWidth) {
                        cut += token.charAt(i);
                    }
                    else {
                        break;
                    }
                }
                // For example, if only three characters of "abcdefgh" fit, this yields "abc "
                // followed by the wrapped form of "defgh".
                result += cut + " " + wrapText(token.substring(cut.length()), maxWidth) + " ";
            }
        }

        return result;
    }

    /**
     * Fits text into the column width minus padding, adding "..." at the cut end. Text that
     * already fits is returned unchanged. Any mode other than truncateEnd or truncateStart returns
     * an empty string.
     */
    private synchronized String truncateText(String text, int column, int truncationMode) {
        String result = "";
        FontMetrics fm = getFontMetrics(style.font);
        int maxWidth = columnWidths[column] - horizontalPadding * 2;

        if (truncationMode == truncateEnd || truncationMode == truncateStart) {
            if (fm.stringWidth(text) > maxWidth) {
                if (truncationMode == truncateStart) {
                    // Builds the tail from the last character backwards while "..." plus the tail
                    // stays narrower than the limit. The loop stops before running out of
                    // characters because the whole text is wider than the limit.
                    for (int i = text.length() - 1; fm.stringWidth("..." + text.charAt(i) + result) < maxWidth; i--) {
                        result = text.charAt(i) + result;
                    }
                    result = "..." + result;
                }
                else {
                    // Builds the head from the first character forwards under the same width
                    // limit, with "..." placed after it.
                    for (int i = 0; fm.stringWidth(result + text.charAt(i) + "...") < maxWidth; i++) {
                        result = result + text.charAt(i);
                    }
                    result = result + "...";
                }
            }
            else {
                result = text;
            }
        }
        return result;
    }

    /**
     * Joins the tokens from wrapText back into lines narrower than the column's inner width. Each
     * time the next token would not fit, the current line is closed. The result always holds at
     * least one line.
     */
    private synchronized Vector wrapCell(int column, int row) {
        Vector result = new Vector();
        FontMetrics fm = getFontMetrics(style.font);
        int maxWidth = columnWidths[column] - horizontalPadding * 2;
        StringTokenizer st = new StringTokenizer(wrapText((String) cellTexts[column].elementAt(row), maxWidth), " ");

        String theLine = "";
        int where;
        for (; st.hasMoreTokens();) {
            String token = st.nextToken();
            // A token with a newline ends the current line at the newline; the part after the
            // newline starts the next line.
            if ((where = token.indexOf("\n")) != -1) {
                if (fm.stringWidth(appendSpace(theLine) + token.substring(0, where)) < maxWidth) {
                    result.addElement(appendSpace(theLine) + token.substring(0, where));
                    theLine = token.substring(where + 1);
                }
                else {
                    result.addElement(theLine);
                    // A newline at the start of a token means the current line is closed alone,
                    // without adding an empty segment.
                    if (where != 0) {
                        result.addElement(token.substring(0, where));
                    }
                    theLine = token.substring(where + 1);
                }
            }
            else {
                int w = fm.stringWidth(appendSpace(theLine) + token);
                // Only tokens that keep the line strictly narrower than the limit are appended;
                // otherwise the line is pushed and the token starts a new one.
                if (w < maxWidth) {
                    theLine = appendSpace(theLine) + token;
                }
                else {
                    if (w >= maxWidth) {
                        result.addElement(theLine);
                        theLine = token;
                    }
                }
            }
        }

        // The last open line is always added, so an empty cell gives one empty line.
        result.addElement(theLine);
        return result;
    }

    private synchronized String appendSpace(String text) {
        return text + (text.equals("") ? "" : " ");
    }

    private synchronized void updateScrollbar() {
        if (isShowing()) {
            // With 10 lines and 5 visible, the maximum is 14 and AWT limits the value to 0..9, the
            // same range setTopRow accepts.
            scrollBar.setValues(topRow, visibleRows, 0, rowCount + visibleRows - 1);
        }
        else {
            scrollbarDirty = true;
        }
    }

    /**
     * When clearPending is set, one update call is skipped and the flag is cleared; otherwise it
     * paints directly.
     */
    public void update(Graphics g) {
        if (clearPending) {
            clearPending = false;
            return;
        }
        paint(g);
    }

    /**
     * Copies the given style into style2, which only new rows added with addRow read.
     */
    public void setStyle(Style style) {
        style2 = new Style(style);
    }

    /**
     * Renders the rows, the header and the border into the off-screen image, then copies it to the
     * screen. It also rebuilds rowLineCounts, rowOffsets and rowCount as display-line data, and
     * runs any deferred scrollbar update or scroll to bottom.
     */
    public synchronized void paint(Graphics g) {
        final int width = getSize().width;
        final int height = getSize().height;

        if (offscreenImage == null || offscreenImage.getWidth(this) != width || offscreenImage.getHeight(this) != height) {
            offscreenImage = createImage(width, height);
        }

        Graphics graphics = offscreenImage.getGraphics();
        // The body is filled with the foreground color; unselected text is drawn in its cell
        // color, and the selected row reverses this.
        graphics.setColor(style.foreground);
        graphics.fillRect(0, 0, width, height);

        int number_of_lines = 0;
        int row_count = getRowCount();
        int line_height = getRowHeight();

        rowLineCounts = new int[row_count];
        rowOffsets = new int[row_count];

        for (int row = 0; row < row_count; row++) {
            String[][] cell_strings = getWrappedRows(row);
            // Only the selected row, when selection is enabled, takes all its wrapped lines; every
            // other row takes one line.
            rowLineCounts[row] = (row == selectedRow) && selectionEnabled ? cell_strings[0].length : 1;
            rowOffsets[row] = number_of_lines;

            for (int line = 0; line < rowLineCounts[row]; line++) {
                // Lines before topRow, and lines more than visibleRows past it, are counted but
                // not drawn, so offsets stay correct for rows off screen.
                if (number_of_lines < topRow || number_of_lines > topRow + visibleRows) {
                    number_of_lines++;
                    continue;
                }

                // The selected row's band is filled with its column 0 color, and its text is then
                // drawn in the foreground color.
                if ((row == selectedRow) && selectionEnabled) {
                    Rectangle row_rect = getRowRect(number_of_lines);
                    graphics.setColor((Color) cellColors[0].elementAt(row));
                    graphics.fillRect(row_rect.x, row_rect.y, row_rect.width, row_rect.height);
                }

                for (int column = 0; column < columnCount; column++) {
                    Point anchor = null;
                    if (columnTypes[column] == truncateStart) {
                        anchor = getAlignedTextPoint(column, number_of_lines, cell_strings[column][line]);
                    }
                    else {
                        anchor = getTextOrigin(column, number_of_lines);
                    }
                    graphics.setFont((Font) cellFonts[column].elementAt(row));
                    if ((row == selectedRow) && selectionEnabled) {
                        graphics.setColor(style.foreground);
                        graphics.drawString(cell_strings[column][line], anchor.x, anchor.y);
                    }
                    else {
                        graphics.setColor((Color) cellColors[column].elementAt(row));
                        // Unselected rows show one line; wrap columns fall back to end truncation,
                        // and only truncateStart columns cut at the start.
                        graphics.drawString(
                                truncateText(cellTexts[column].elementAt(row).toString(), column, columnTypes[column] == truncateStart ? truncateStart
                                        : truncateEnd), anchor.x, anchor.y);
                    }
                }
                number_of_lines++;
            }
        }

        if (row_count > 0) {
            // rowCount now holds display lines, and scrolling, the scrollbar range and key
            // navigation depend on this.
            rowCount = rowOffsets[row_count - 1] + rowLineCounts[row_count - 1];
        }

        // The header is drawn after the rows, so it covers any row content that reached the top
        // band.
        if (!singleColumn) {
            graphics.setColor(style.background);
            graphics.fillRect(1, 0, width - 1, line_height - 1);
        }

        int x = 1;
        for (int column = 0; column < columnCount; column++) {
            graphics.setColor(style.highlight);
            if (!singleColumn) {
                graphics.drawLine(x, 1, x + columnWidths[column] - 2, 1);
            }
            if (!singleColumn) {
                graphics.drawLine(x, 1, x, line_height - 1);
            }
            graphics.setColor(style.pressed);
            if (!singleColumn) {
                graphics.drawLine(x, line_height - 1, x + columnWidths[column] - 2, line_height - 1);
            }
            if (!singleColumn) {
                graphics.drawLine(x + columnWidths[column] - 2, 1, x + columnWidths[column] - 2, line_height - 1);
            }
            graphics.setColor(style.background);
            // The separator runs the full height, one pixel left of each column's right edge.
            graphics.drawLine(x + columnWidths[column] - 1, 1, x + columnWidths[column] - 1, height);
            x += columnWidths[column];

            graphics.setColor(style.foreground);
            String header = truncateText(headers[column], column, columnTypes[column] == truncateStart ? truncateStart
                    : truncateEnd);
            Point anchor = null;
            if (columnTypes[column] == truncateStart) {
                // Passing topRow - 1 places the header baseline in the first band, whatever the
                // scroll position.
                anchor = getAlignedTextPoint(column, topRow - 1, header);
            }
            else {
                anchor = getTextOrigin(column, topRow - 1);
            }
            graphics.setFont(style.font);
            if (!singleColumn) {
                graphics.drawString(header, anchor.x, anchor.y);
            }
        }

        graphics.setColor(style.background);
        graphics.draw3DRect(0, 0, width - 1, height - 1, false);
        g.drawImage(offscreenImage, 0, 0, this);
        graphics.dispose();

        // Deferred work runs only after a paint while showing, because updateScrollbar and
        // scrollToBottom only act when the component is visible.
        if (isShowing()) {
            if (scrollbarDirty) {
                scrollbarDirty = false;
                updateScrollbar();
            }

            if (scrollPending) {
                scrollPending = false;
                scrollToBottom();
            }
        }
    }

    private synchronized void scrollTo(int row) {
        setTopRow(row, true);
    }

    /**
     * Values outside 0..rowCount-1, or equal to the current top line, are ignored, so no repaint
     * happens. rowCount here is the display-line count from the last paint.
     */
    private synchronized void setTopRow(int row, boolean updateScrollbar) {
        if (row >= 0 && row < rowCount && row != topRow) {
            topRow = row;

            repaint();
            if (updateScrollbar) {
                updateScrollbar();
            }
        }
    }

    /**
     * A row counts as visible if it lies between the rows at the first and last visible lines, or
     * if all lines fit. It relies on rowLineCounts from the last paint.
     */
    private synchronized boolean isRowVisible(int row) {
        return (row >= rowAt(topRow) && (rowCount < visibleRows || row <= rowAt(topRow + visibleRows - 1)));
    }

    private synchronized int rowAt(int rowline) {
        int currentline = 0;
        for (int i = 0; i < getRowCount(); i++) {
            currentline += rowLineCounts[i];
            if (currentline > rowline) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With a header, y in the first band gives -1; otherwise, with row height 20, topRow 3 and y
     * 45, the line is 3 + 2 - 1 = 4.
     */
    private synchronized int rowAtY(int y) {
        return singleColumn ? rowAt(topRow + y / getRowHeight()) : y > getRowHeight() ? rowAt(topRow + y / getRowHeight()
                - 1) : -1;
    }

    /**
     * Returns the column whose right border is within horizontalPadding of x; the last column's
     * border is never matched. With widths 100, 80, 70 and padding 4, x = 98 gives 0 and x = 183
     * gives 1.
     */
    private synchronized int columnAtX(int x) {
        int arrowXPos = 0;
        for (int i = 0; i < columnCount - 1; i++) {
            arrowXPos += columnWidths[i];
            if (arrowXPos - horizontalPadding <= x && x <= arrowXPos + horizontalPadding) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Version strings are compared as text, character by character, not as numbers.
     */
    private boolean isNewJvm() {
        return System.getProperty("java.version").compareTo("1.1") > 0;
    }

    private boolean isNetscapeNew() {
        return isNetscape() && (System.getProperty("java.version").compareTo("1.1.4") >= 0);
    }

    private boolean isNetscape() {
        return System.getProperty("java.vendor").startsWith("Netscape");
    }

    private static boolean isMacOs() {
        return System.getProperty("os.name").startsWith("Mac OS");
    }

    /**
     * Moves the border found by mouseMoved, growing one column and shrinking its right neighbor by
     * the same amount. The move only applies if both columns stay at least minColumnWidth wide, so
     * the total width never changes.
     */
    public void mouseDragged(MouseEvent event) {
        if (getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
            int dx = event.getX() - dragStartX;
            if (columnWidths[dragColumn] + dx >= minColumnWidth && columnWidths[dragColumn + 1] - dx >= minColumnWidth) {
                columnWidths[dragColumn] += dx;
                columnWidths[dragColumn + 1] -= dx;
                // The start point only advances when a move is applied, so a rejected drag adds up
                // until a move fits.
                dragStartX = event.getX();
                repaint();

                if (topRow > rowCount - 1) {
                    scrollTo(rowCount - 1);
                }
            }
        }
    }

    /**
     * Sets the resize cursor and records the border under the pointer; mouseDragged acts only
     * while that cursor is shown.
     */
    public void mouseMoved(MouseEvent event) {
        if (columnAtX(event.getX()) == -1) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        dragStartX = event.getX();
        dragColumn = columnAtX(dragStartX);
        if (dragColumn != -1) {
            setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
        }
    }

    /**
     * Moves the selection one row with the arrow keys and scrolls just enough to bring the row
     * into view, using the line offsets from the last paint.
     */
    public void keyReleased(KeyEvent event) {
        if (selectionEnabled) {

            if (event.getKeyCode() == KeyEvent.VK_DOWN) {
                if (selectedRow < getRowCount() - 1) {
                    selectedRow++;
                    if (!isRowVisible(selectedRow)) {
                        scrollTo(rowOffsets[selectedRow] + rowLineCounts[selectedRow] - visibleRows);
                    }
                    else {
                        repaint();
                    }
                    return;
                }
            }

            if (event.getKeyCode() == KeyEvent.VK_UP) {
                if (selectedRow > 0) {
                    selectedRow--;
                    if (!isRowVisible(selectedRow)) {
                        // Puts the row's first line at the top of the view.
                        scrollTo(rowOffsets[selectedRow]);
                    }
                    else {
                        repaint();
                    }
                }
            }
        }
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    /**
     * Selects the data row under the pointer on release; clicks in the header band or below the
     * last line give -1 and are ignored.
     */
    public void mouseReleased(MouseEvent event) {
        if (selectionEnabled) {
            int row = rowAtY(event.getY());
            if ((row != -1) && row != selectedRow) {
                selectedRow = rowAtY(event.getY());
                repaint();
            }
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
    }

    /**
     * The scrollbar value is a display-line index, the same unit as topRow.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        scrollTo(event.getValue());
    }

    public void setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Shows the popup menu on the platform's popup trigger, then passes the event on so the
     * listener methods still run.
     */
    public void processMouseEvent(MouseEvent event) {
        if (event.isPopupTrigger()) {
            if (popupMenu != null) {
                popupMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
        super.processMouseEvent(event);
    }

    public void actionPerformed(ActionEvent ae) {

    }
}
