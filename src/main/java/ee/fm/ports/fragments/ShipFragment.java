/*
 * Shows one schedule line's ship on a detail screen. onCreateView inflates the layout and binds
 * its views to fields; when a line with a ship was passed in, it fills the times, picture,
 * passenger count, quay or terminal, length and the height of the ship graphic, then calls
 * translate for the labels. translate sets every label from a language map and rewrites the port
 * names, so it can run again later to relabel without rebuilding the view. onViewCreated then
 * makes the port block and the quay value open the map for the line. The line given to newInstance
 * is the only data source, and all three read it.
 */
package ee.fm.ports.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.fm.ports.MainActivity;
import ee.fm.ports.R;
import ee.fm.ports.interfaces.Translatable;
import ee.fm.ports.models.Line;
import ee.fm.ports.models.Ship;
import ee.fm.ports.utils.ImageLoader;
import ee.fm.ports.utils.LangUtil;
import ee.fm.ports.utils.PortsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShipFragment extends Fragment implements Translatable {

    /**
     * Root of the inflated layout; every view field below is looked up inside it.
     */
    private View mMainView;

    private TextView lineDepLabel;
    private TextView lineDestLabel;

    private TextView lineDep;
    private TextView lineDest;

    /**
     * Departure time fills the dest-side date and time views and arrival time fills the dep-side
     * ones. translate labels the dep side "label_arriving" and the dest side "label_departing", so
     * each value sits under its matching label.
     */
    private TextView lineDepDate, lineDepTime;
    private TextView lineDestDate, lineDestTime;

    private TextView lineStart, lineStartVal;
    private TextView lineEnd, lineEndVal;

    private TextView linePort;
    private TextView pax;
    private TextView kai;
    private TextView portOfRegistry;
    private TextView lenght;

    private TextView portOfRegistryVal;
    private TextView paxVal;
    private TextView kaiVal;
    private TextView lenghtVal;

    private ImageView pic;

    private LinearLayout gr;
    private LinearLayout linearPort;

    // Width-to-height ratio of the ship graphic
    private static double SHIP_IMG_SCALE = 3.166;
    /**
     * Set in onCreateView only when the line has a ship; they stay 0 otherwise and nothing else in
     * this class reads them.
     */
    private int elementWidth = 0;
    private int elementHeight = 0;

    /**
     * Set only by newInstance; when it is null, the views keep their layout defaults and only the
     * labels are filled.
     */
    private Line line;

    /**
     * Keeps the line in a field that onCreateView, translate and both click listeners read.
     */
    public static ShipFragment newInstance(Line line) {
        ShipFragment fragment = new ShipFragment();
        fragment.line = line;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mMainView = inflater.inflate(R.layout.fragment_ship, container, false);

        lineDepLabel = (TextView) mMainView.findViewById(R.id.ship_dep_label);
        lineDestLabel = (TextView) mMainView.findViewById(R.id.ship_dest_label);

        lineDep = (TextView) mMainView.findViewById(R.id.ship_dep);
        lineDest = (TextView) mMainView.findViewById(R.id.ship_dest);

        lineDepDate = (TextView) mMainView.findViewById(R.id.ship_dep_date);
        lineDepTime = (TextView) mMainView.findViewById(R.id.ship_dep_time);
        lineDestDate = (TextView) mMainView.findViewById(R.id.ship_dest_date);
        lineDestTime = (TextView) mMainView.findViewById(R.id.ship_dest_time);

        linePort = (TextView) mMainView.findViewById(R.id.line_port);
        linearPort =  (LinearLayout) mMainView.findViewById(R.id.linear_port);

        lineStart = (TextView) mMainView.findViewById(R.id.line_start);
        lineStartVal = (TextView) mMainView.findViewById(R.id.line_start_val);

        lineEnd = (TextView) mMainView.findViewById(R.id.line_end);
        lineEndVal = (TextView) mMainView.findViewById(R.id.line_end_val);

        pax = (TextView) mMainView.findViewById(R.id.ship_pax);
        paxVal = (TextView) mMainView.findViewById(R.id.ship_pax_val);

        kai = (TextView) mMainView.findViewById(R.id.ship_kai);
        kaiVal= (TextView) mMainView.findViewById(R.id.ship_kai_val);

        portOfRegistry = (TextView) mMainView.findViewById(R.id.ship_port_of_registry);
        portOfRegistryVal = (TextView) mMainView.findViewById(R.id.ship_port_of_registry_val);

        lenght = (TextView) mMainView.findViewById(R.id.ship_lenght);
        lenghtVal = (TextView) mMainView.findViewById(R.id.ship_lenght_val);

        pic = (ImageView) mMainView.findViewById(R.id.ship_pic);
        gr = (LinearLayout) mMainView.findViewById(R.id.ship_graphic);

        // Every value below needs a ship; without one, only the labels from translate are filled.
        if (line != null && line.getShip() != null) {
            Ship ship = line.getShip();

            // translate writes the same text again at the end of this method when it gets the same
            // language map.
            lineDest.setText(PortsUtils.translatePortName(ship.getPortOfDeparture(), LangUtil.getLang(getActivity())));

            // Feed times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as day/month/two-digit year
            // and 24-hour hours:minutes, so seconds are dropped. Both parses share one try block,
            // so a failure on departure also leaves the arrival views at their defaults.
            SimpleDateFormat formatterInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatterOutputDate = new SimpleDateFormat("dd/MM/yy");
            SimpleDateFormat formatterOutputTime = new SimpleDateFormat("HH:mm");

            try {
                // A non-null Date means Line already parsed this same raw string once, so it is
                // parsed again here only for formatting.
                if (line.getDepartureDateTime() != null) {
                    Date departure = formatterInput.parse(line.getDepartureDateTimeStr());

                    lineDestDate.setText(formatterOutputDate.format(departure));
                    lineDestTime.setText(formatterOutputTime.format(departure));
                }

                if (line.getArrivalDateTime() != null) {
                    Date arrival = formatterInput.parse(line.getArrivalDateTimeStr());

                    lineDepDate.setText(formatterOutputDate.format(arrival));
                    lineDepTime.setText(formatterOutputTime.format(arrival));
                }
            } catch (ParseException exception) {
                Log.e(this.getClass().toString(), "Error parsing date: " + exception.getMessage());
            }

            // The feed can carry the literal text "null". Here, and for PAX, quay, terminal and
            // length, it is treated like a missing value: the picture falls back to a placeholder
            // and the text fields show "-".
            if (ship.getPicture() != null && !ship.getPicture().equals("null")) {
                new ImageLoader(getActivity()).DisplayImage(ship.getPicture(), pic);
            } else {
                pic.setImageResource(R.drawable.img_none);
            }

            paxVal.setText(ship.getPAX() != null && !ship.getPAX().equals("null") ? ship.getPAX() : "-");

            // Calling equalsIgnoreCase on the constant copes with a null ship type. Cruise ships
            // show their arrival quay and "-" as port; other ships show their terminal in both
            // kaiVal and linePort.
            if ("Cruise".equalsIgnoreCase(ship.getShipType())) {
                kaiVal.setText(ship.getArrivalQuay() != null && !ship.getArrivalQuay().equals("null") ? ship.getArrivalQuay() : "-");
                linePort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                linePort.setText("-");
            } else {
                if (ship.getTerminal() != null && !ship.getTerminal().equals("null")) {
                    // Any terminal mentioning Paldiski is shortened to "PA" in both places.
                    if (ship.getTerminal().contains("Paldiski")) {
                        kaiVal.setText("PA");
                    } else {
                        kaiVal.setText(ship.getTerminal());
                    }
                } else {
                    kaiVal.setText("-");
                }

                // Terminal names longer than three characters shrink linePort to 9dp so they fit.
                // A three-character name, "PA" or "-" stays at 20dp.
                if (ship.getTerminal() != null && !ship.getTerminal().equals("null") &&
                        ship.getTerminal().length() > 3 && !ship.getTerminal().contains("Paldiski")) {
                    linePort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                } else {
                    linePort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }

                if (ship.getTerminal() != null && !ship.getTerminal().equals("null")) {
                    if (ship.getTerminal().contains("Paldiski")) {
                        linePort.setText("PA");
                    } else {
                        linePort.setText(ship.getTerminal());
                    }
                } else {
                    linePort.setText("-");
                }

            }

            lenghtVal.setText(ship.getLength() != null && !ship.getLength().equals("null") ? ship.getLength() : "-");

            // Display.getWidth is in pixels, and 16 px stands for the horizontal padding. On a
            // 1080 px wide screen, 1080 - 16 = 1064, and 1064 / 3.166 is about 336.07, cast down
            // to a 336 px tall ship graphic.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int approxParrings = 16;
            elementWidth = width - approxParrings;
            elementHeight = (int) (elementWidth / SHIP_IMG_SCALE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gr.getLayoutParams();
            // The view is not attached yet, so either editing the existing params in place or
            // setting new ones takes effect at its first layout. New params fill the parent's
            // width.
            if (params == null)
                gr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, elementHeight));
            else
                params.height = elementHeight;
        }

        // Runs even without a ship, so the labels are always set.
        translate(LangUtil.getLang(getActivity()));

        return mMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both listeners open the map for the line unless its terminal mentions Paldiski. A null
        // terminal still opens it.
        linearPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line != null && line.getShip() != null && (line.getShip().getTerminal() == null ||
                        !line.getShip().getTerminal().contains("Paldiski"))) {
                    MainActivity.setMapFragment(line);
                }
            }
        });

        kaiVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line != null && line.getShip() != null && (line.getShip().getTerminal() == null ||
                        !line.getShip().getTerminal().contains("Paldiski"))) {
                    MainActivity.setMapFragment(line);
                }
            }
        });
    }

    /**
     * The quay label depends on ship type: "label_kai" for Cruise, "label_terminal" otherwise. The
     * departure-side port is Paldiski when the terminal mentions it, and Tallinn otherwise. As in
     * onCreateView, the values are set only when there is a line with a ship.
     */
    @Override
    public void translate(HashMap<String, String> langCache) {
        // hasShip guards each value that reads the ship; the labels are set either way.
        boolean hasShip = line != null && line.getShip() != null;
        if (hasShip && line.getShip().getShipType() != null && line.getShip().getShipType().equalsIgnoreCase("Cruise"))
            kai.setText(langCache.get("label_kai"));
        else
            kai.setText(langCache.get("label_terminal"));

        pax.setText(langCache.get("label_pax"));
        portOfRegistry.setText(langCache.get("label_port_of_reg"));

        // The operational port is shown as the port of registry, translated, or "-" when it is
        // missing or "null".
        if (hasShip)
            portOfRegistryVal.setText(line.getShip().getOperationalPort() != null && !line.getShip().getOperationalPort().equals("null") ? PortsUtils.translatePortName(line.getShip().getOperationalPort(), langCache) : "-");
        lenght.setText(langCache.get("label_lenght"));

        if (hasShip) {
            if (line.getShip().getTerminal() != null && line.getShip().getTerminal().contains("Paldiski"))
                lineDep.setText(PortsUtils.translatePortName("Paldiski", langCache));
            else
                lineDep.setText(PortsUtils.translatePortName("Tallinn", langCache));

            // onCreateView already wrote this value; repeating it here lets a later call with
            // another language map retranslate it.
            lineDest.setText(PortsUtils.translatePortName(line.getShip().getPortOfDeparture(), langCache));
        }

        lineDepLabel.setText(langCache.get("label_arriving"));
        lineDestLabel.setText(langCache.get("label_departing"));

        lineStart.setText(langCache.get("label_line_start"));
        lineEnd.setText(langCache.get("label_line_end"));

        if (hasShip) {
            // Line start is the ship's port of arrival and line end is its port of departure.
            lineStartVal.setText(PortsUtils.translatePortName(line.getShip().getPortOfArrival(), langCache));
            lineEndVal.setText(PortsUtils.translatePortName(line.getShip().getPortOfDeparture(), langCache));
        }
    }
}
