package com.solronor.CORE.BusinessObjects;

import android.util.Log;

import com.solronor.CORE.Utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one category's items and answers date queries over their event schedules. Every field
 * starts as an empty string, false or an empty list, never null.
 */
public class Category {

    private String m_Id;
    private String m_ImageUrl;
    private String m_Type;
    private String m_Share;
    private boolean m_Vote;
    private ArrayList<Item> m_Items;

    public Category() {
        m_Id = "";
        m_ImageUrl = "";
        m_Type = "";
        m_Share = "";
        m_Vote = false;
        m_Items = new ArrayList<Item>();
    }

    /**
     * Set identification
     *
     * @param pValue Identification
     */
    public void setId(String pValue) {
        m_Id = pValue;
    }

    /**
     * Get identification
     *
     * @return Identification
     */
    public String getId() {
        return m_Id;
    }

    /**
     * Set image url
     *
     * @param pValue image url
     */
    public void setImage(String pValue) {
        m_ImageUrl = pValue;
    }

    /**
     * Get image url
     *
     * @return image url
     */
    public String getImage() {
        return m_ImageUrl;
    }

    /**
     * Set choice type
     *
     * @param pValue choice type
     */
    public void setType(String pValue) {
        m_Type = pValue;
    }

    /**
     * Get choice type
     *
     * @return choice type
     */
    public String getType() {
        return m_Type;
    }

    /**
     * Set share
     *
     * @param pValue share
     */
    public void setShare(String pValue) {
        m_Share = pValue;
    }

    /**
     * Get share
     *
     * @return share
     */
    public String getShare() {
        return m_Share;
    }

    /**
     * Set vote
     *
     * @param pValue vote
     */
    public void setVote(boolean pValue) {
        m_Vote = pValue;
    }

    /**
     * Get vote
     *
     * @return vote
     */
    public boolean getVote() {
        return m_Vote;
    }

    /**
     * Get items count
     *
     * @return items count
     */
    public int getItemCount() {
        return m_Items.size();
    }

    /**
     * Get an item by position
     *
     * @param pPos Position
     * @return Item
     */
    public Item getItemAt(int pPos) {
        return this.m_Items.get(pPos);
    }

    /**
     * Get items
     *
     * @return Items
     */
    public ArrayList<Item> getItems() {
        return m_Items;
    }

    /**
     * Add item
     *
     * @param pValue Item
     */
    public void addItem(Item pValue) {
        this.m_Items.add(pValue);
    }

    /**
     * Clear items
     */
    public void clearItems() {
        this.m_Items.clear();
    }

    /**
     * Get categories items with an event in the next days
     * @param pNumDays Number of Days to compare
     * @return items
     */
    public ArrayList<Item> getEventItemsNextDays(int pNumDays) {
        // The result keeps the order of the category list, and an item appears at most once
        // because the inner loop breaks on its first matching date.
        ArrayList<Item> Items = getItems();
        ArrayList<Item> MyItems = new ArrayList<Item>();
        for (Item item : Items) {
            ArrayList<EventDate> eventdates = item.getEventSchedulingDate();
            // Items whose schedule is null or empty are skipped, so they never show up in the
            // result.
            if (eventdates != null && eventdates.size() > 0) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                for (EventDate eventdate : eventdates) {
                    // The scan restarts at the current time for each schedule entry, because
                    // current is moved forward inside the loop below.
                    Calendar current = Calendar.getInstance();

                    boolean plus_days = false;
                    start.setTime(DateHelper.convertToDate(eventdate.getWhen()));
                    end.setTime(DateHelper.convertToDate(eventdate.getExpire()));

                    // Checks today and the following pNumDays - 1 days. For example, pNumDays = 3
                    // checks today, tomorrow and the day after. With zero or a negative value,
                    // nothing matches.
                    for (int i = 0; i < pNumDays; i++) {
                        // A day matches if it falls on the start day or the end day, or lies
                        // strictly between them. The day comparison lets a day match even when its
                        // time of day is before the start.
                        if ((DateHelper.compareDayCalendar(current, start) || DateHelper.compareDayCalendar(current, end)) || (current.after(start) && current.before(end))) {
                            plus_days = true;
                        }
                        current.add(Calendar.DATE, 1);
                    }
                    if (plus_days) {
                        MyItems.add(item);
                        break;
                    }
                }
            }
        }
        return MyItems;
    }

    /**
     * Get categories items with an event on the given day
     * @param pDay Day
     * @param pMonth Month
     * @param pYear Year
     * @return items
     */
    public ArrayList<Item> getEventItemsForDay(int pDay, int pMonth, int pYear) {
        ArrayList<Item> Items = getItems();
        ArrayList<Item> MyItems = new ArrayList<Item>();

        // Builds a zero-padded dd-MM-yyyy string, used only for the log. For example, 5, 3, 2024
        // gives "05-03-2024".
        String Fecha = (pDay > 9 ? pDay : "0" + pDay) + "-" + (pMonth > 9 ? pMonth : "0" + pMonth) + "-" + pYear;
        Log.d("solronor", Fecha);

        for (int contItem = 0; contItem < Items.size(); contItem++){
            Item Itm = Items.get(contItem);
            // Only items with a non-null event date/time are considered here. The other two
            // queries do not check this.
            if (Itm.getEventDateTime() != null) {
                ArrayList<EventDate> eventdates = Itm.getEventSchedulingDate();
                if (eventdates != null && (eventdates.size() > 0)) {
                    Calendar current = Calendar.getInstance();
                    // Calendar months start at 0, so pMonth (1 to 12) is shifted down by one.
                    // Milliseconds keep their current value, because set() leaves them untouched.
                    current.set(pYear, pMonth - 1,  pDay, 0, 0, 0);

                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();

                    for (EventDate eventdate : eventdates) {

                        start.setTime(DateHelper.convertToDate(eventdate.getWhen()));
                        end.setTime(DateHelper.convertToDate(eventdate.getExpire()));

                        // Same inclusive day test as in getEventItemsNextDays, applied to a single
                        // day.
                        boolean plus_days = (DateHelper.compareDayCalendar(current, start) || DateHelper.compareDayCalendar(current, end)) || (current.after(start) && current.before(end));
                        if (plus_days) {
                            MyItems.add(Itm);
                            break;
                        }
                    }
                }
            }
        }
        return MyItems;
    }

    /**
     * Get categories items with an event starting after the given date
     * @param startDate Date to compare
     * @return items
     */
    public ArrayList<Item> getEventItemsSinceDate(Date startDate) {
        ArrayList<Item> Items = getItems();
        ArrayList<Item> MyItems = new ArrayList<Item>();
        for (Item item : Items) {
            ArrayList<EventDate> eventdates = item.getEventSchedulingDate();
            if (eventdates != null && eventdates.size() > 0) {

                for (EventDate eventdate : eventdates) {

                    Date d = DateHelper.convertToDate(eventdate.getWhen());
                    // This is a strict after test: an event starting exactly at startDate is not
                    // included.
                    if (d.after(startDate)) {
                        // Side effect: the matching item's event date/time is overwritten with the
                        // first schedule entry that passes, in list order.
                        item.setEventDateTime(eventdate.getWhen());
                        MyItems.add(item);
                        break;
                    }
                }
            }
        }
        return MyItems;
    }

    /**
     * Get the position in the all categories items by id
     *
     * @param pId Item identification
     * @return Position
     */
    public int getItemPos(String pId) {
        // Returns a 1-based position, so 0 means the id was not found. For example, a match at the
        // first index returns 1. A null pId throws.
        for (int i = 0; i < m_Items.size(); i++) {
            if (pId.equals(m_Items.get(i).getId()))
                return i + 1;
        }
        return 0;
    }
}
