/*
 * Wraps a list of Line entries together with the raw JSON text they came from, and prepares them
 * for display. unsetInvalidShips drops lines without a ship, and sortByArrival and
 * sortByDepartures order the list and then remove entries from before today. findLastByIMO picks a
 * ship's line by IMO number. The sort and filter methods change the list in place, so their
 * removals are permanent for this object.
 */
package ee.fm.ports.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Lines {
    public static final String JSON_LINES = "Lines";

    private ArrayList<Line> lines;
    private String jsonSource;

    public Lines() {
        lines = new ArrayList<Line>();
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    /**
     * Keeps the given list itself, so later changes made through this object show in the caller's
     * list and the other way round.
     */
    public void setList(ArrayList<Line> lines) {
        this.lines = lines;
    }

    public boolean add(Line object) {
        return lines.add(object);
    }

    /**
     * Appends the other object's entries; jsonSource stays as it was.
     */
    public boolean addAll(Lines lines) { return this.lines.addAll(lines.getLines()); }

    /**
     * Clears the source text too, so getJsonSource returns null afterwards.
     */
    public void clear() {
        lines.clear();
        jsonSource = null;
    }

    public Line get(int index) {
        return lines.get(index);
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    public int size() {
        return lines.size();
    }

    public Line remove(int i) {
        return lines.remove(i);
    }

    public String getJsonSource() {
        return jsonSource;
    }

    public void setJsonSource(String jsonSource) {
        this.jsonSource = jsonSource;
    }

    /**
     * Removes lines with no ship. i steps back after each removal so the entry that moved into
     * slot i is checked too. For ships null, null, present, slot 0 is removed twice and the third
     * entry is kept.
     */
    public void unsetInvalidShips() {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getShip() == null) {
                lines.remove(i);
                i--;
            }
        }
    }

    /**
     * Sorts by real or scheduled arrival, then removes every line whose scheduled arrival is
     * before yesterday at 23:59:59, which keeps today's and later lines. Each line needs a
     * scheduled arrival for this filter.
     */
    public void sortByArrival() {
        Collections.sort(lines, new ArrivalsComparator());

        for (int i = 0; i < lines.size(); i++) {
            System.out.println("----- " +lines.get(i).getArrivalDateTime());
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            // Moving to 23:59:59 first and then back one day gives the last second of yesterday.
            c.add(Calendar.DATE, -1);
            Date yesterday = c.getTime();

            if (lines.get(i).getArrivalDateTime().before(yesterday)) {
                System.out.println("----- ");
                lines.remove(i);
                i--;
            }
        }
    }

    /**
     * Uses the same cutoff as sortByArrival, built once before the loop and applied to scheduled
     * departures.
     */
    public void sortByDepartures() {
        Collections.sort(lines, new DeparturesComparator());

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.add(Calendar.DATE, -1);
        Date yesterday = c.getTime();

        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getDepartureDateTime().before(yesterday)) {
                lines.remove(i);
                i--;
            }
        }
    }

    /**
     * The starting delta of 1,000,000,000 ms is about 11.6 days. The arrival nearest now, before
     * or after it, wins, so this returns the matching line whose arrival is closest to now within
     * 11.6 days, or null. Every line needs an IMO and an arrival time.
     */
    public Line findLastByIMO(String IMO) {
        Date now = new Date();
        double delta = 1000000000;
        Line foundLine = null;

        for (int i = 0; i < lines.size(); i++) {
            // Example: a matching line that arrived 3 hours ago (10,800,000 ms) beats one due in 5
            // hours (18,000,000 ms). With equal distances the earlier list entry stays, because
            // the test is strictly less than.
            double tempDelta = Math.abs(lines.get(i).getArrivalDateTime().getTime() - now.getTime());

            if (lines.get(i).getIMO().equals(IMO) && tempDelta < delta) {
                delta = tempDelta;
                foundLine = lines.get(i);
            }
        }

        return foundLine;
    }

    /**
     * Each line counts at its real arrival time when it has one, else at its scheduled one, as the
     * list shows it. A line without the needed dates compares equal to any other line.
     */
    private class ArrivalsComparator implements Comparator<Line> {
        public int compare(Line left, Line right) {
            Date leftArrival = left.getRealArrivalDateTime() != null ? left.getRealArrivalDateTime() : left.getArrivalDateTime();
            Date rightArrival = right.getRealArrivalDateTime() != null ? right.getRealArrivalDateTime() : right.getArrivalDateTime();
            if (leftArrival != null && rightArrival != null)
                return leftArrival.compareTo(rightArrival);
            else return 0;
        }
    }

    /**
     * Compares scheduled departure times; a line lacking one compares equal to any other line.
     */
    private class DeparturesComparator implements Comparator<Line> {
        public int compare(Line left, Line right) {
            if (left.getDepartureDateTime() != null && right.getDepartureDateTime() != null)
                return left.getDepartureDateTime().compareTo(right.getDepartureDateTime());
            else
                return 0;
        }
    }
}
