/*
 * Holds one travel-history row as raw strings and converts them on demand: amounts to floats,
 * sequence and journey number to ints, the day to a Calendar and the mode to a TransportType. The
 * constructor parses nothing, so malformed text fails only when a getter reads it. fixLightRail
 * can rewrite the line name and mode in place.
 */
package au.com.belvivex.revelation.opalview.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Journey implements Serializable {

    /**
     * One formatter shared by every instance, reading day, month and year separated by slashes.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    private String journeyNumber;

    private String day;

    private String time;

    private String mode;

    private String lineName;

    private String sequence;

    private String productName;

    private String note;

    private String amount;

    private String charge;

    public Journey(String journeyNumber, String day, String time, String mode, String lineName, String sequence, String productName, String note,
                   String amount, String charge) {
        this.journeyNumber = journeyNumber;
        this.day = day;
        this.time = time;
        this.mode = mode;
        this.lineName = lineName;
        this.sequence = sequence;
        this.productName = productName;
        this.note = note;
        this.amount = amount;
        this.charge = charge;
    }

    private float parseAmount(String amount) {
        // Strips every dollar sign before parsing: "$3.20" gives 3.2, null or empty gives 0, and
        // other non-numeric text throws NumberFormatException.
        return amount == null || amount.isEmpty() ? 0f : Float.parseFloat(amount.replaceAll("\\$", ""));
    }

    public Calendar getDate() {
        // Lenient parsing rolls out-of-range fields over, so day 32 lands in the following month.
        DATE_FORMAT.setLenient(true);
        Calendar instance = Calendar.getInstance();
        try {
            Date current = DATE_FORMAT.parse(day);
            instance.setTime(current);
        } catch (ParseException e) {
            // do nothing
        }
        // If the day text cannot be parsed, the current date and time are returned.
        return instance;
    }

    public String getRawDate() {
        return day;
    }

    public TransportType getTransportType() {
        if (TextUtils.isEmpty(mode)) {
            return TransportType.TRANSACTION;
        }
        switch (mode) {
            case "bus":
                return TransportType.BUS;
            case "train":
                return TransportType.TRAIN;
            case "ferry":
                return TransportType.FERRY;
            default:
                // Matching is exact and case-sensitive; any other non-empty mode, including the
                // "LR" set by fixLightRail, counts as light rail.
                return TransportType.LIGHT_RAIL;
        }
    }

    public String getStopName() {
        return lineName;
    }

    public int getSequence() {
        return sequence == null || sequence.isEmpty() ? 0 : Integer.parseInt(sequence);
    }

    public int getJourneyNumber() {
        return journeyNumber == null || journeyNumber.isEmpty() ? 0 : Integer.parseInt(journeyNumber);
    }

    public float getFareAmount() {
        return parseAmount(amount);
    }

    public float getCharge() {
        return parseAmount(charge);
    }

    public String getChargeText() {
        return charge;
    }

    public boolean isCharged() {
        return !TextUtils.isEmpty(mode);
    }

    public String describe() {
        // Prefers the product name, then the sequence, then the time alone: with no product,
        // sequence "3" and time "08:15" this gives "Journey #3 on 08:15".
        return !TextUtils.isEmpty(productName) ? String.format("%s on %s", productName, time) : !TextUtils.isEmpty(sequence) ? String.format(
                "Journey #%s on %s", sequence, time) : String.format("on %s", time);
    }

    public void fixLightRail() {
        // Only train rows whose line name contains " LR" change: "Stop LR" becomes "Stop" and the
        // mode becomes "LR", so getTransportType then returns LIGHT_RAIL.
        if (!TextUtils.isEmpty(lineName) && getTransportType() == TransportType.TRAIN && lineName.indexOf(" LR") != -1) {
            lineName = lineName.replaceAll(" LR", "");
            mode = "LR";
        }
    }

    public boolean isDefaultFare() {
        return (!TextUtils.isEmpty(productName) && productName.toLowerCase().contains("default fare"));
    }
}
