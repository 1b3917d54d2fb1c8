package ee.fm.ports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import ee.fm.ports.fragments.LinesFragment;
import ee.fm.ports.fragments.MenuFragment;
import ee.fm.ports.fragments.SettingsFragment;
import ee.fm.ports.fragments.ShipFragment;
import ee.fm.ports.interfaces.OnLoadingData;
import ee.fm.ports.interfaces.Translatable;
import ee.fm.ports.models.Line;
import ee.fm.ports.models.Lines;
import ee.fm.ports.models.Port;
import ee.fm.ports.models.Ports;
import ee.fm.ports.models.Ship;
import ee.fm.ports.models.Ships;
import ee.fm.ports.tasks.GetDataTask;
import ee.fm.ports.utils.C;
import ee.fm.ports.utils.JSONParser;
import ee.fm.ports.utils.LangUtil;
import ee.fm.ports.utils.MapUtil;
import ee.fm.ports.utils.PreferencesPort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Launcher: the side menu and a content area. Shows the saved feed at once, then fetches the feed
 * and shows it when it changed. Screens reach it through its static methods.
 */
public class MainActivity extends BaseActivity implements OnLoadingData {

  /**
   * Menu icons, in menu order.
   */
  public static final int[] ICONS = new int[]{
      R.drawable.menu_today, R.drawable.menu_cruise, R.drawable.menu_helsinki,
      R.drawable.menu_stockholm, R.drawable.menu_peterburi, R.drawable.menu_other,
      R.drawable.menu_map, R.drawable.menu_settings};
  public static final int[] ICONS_SELECTED = new int[]{
      R.drawable.menu_today_selected, R.drawable.menu_cruise_selected, R.drawable.menu_helsinki_selected,
      R.drawable.menu_stockholm_selected, R.drawable.menu_peterburi_selected, R.drawable.menu_other_selected,
      R.drawable.menu_map_selected, R.drawable.menu_settings_selected};

  private static final String TAG = "MainActivity";
  private static final String MAP_TAG = "map";

  private static MainActivity sInstance;
  private int mPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The fragments keep their data in fields, so they are built anew rather than restored.
    super.onCreate(null);
    setContentView(R.layout.activity_main);
    sInstance = this;

    getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MenuFragment()).commit();
    JSONParser.parseData(PreferencesPort.getData(this));
    setNewFragment(0);
    new GetDataTask(this, PreferencesPort.getEtag(this), this, this).execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (sInstance == this)
      sInstance = null;
  }

  /**
   * Opens the screen of a menu row: 0-5 the filtered lists, 6 the map, 7 the settings.
   */
  public void setNewFragment(int position) {
    mPosition = position;
    Fragment fragment;
    String tag = null;
    if (position == 6) {
      fragment = MapUtil.init(this, JSONParser.getPorts(), JSONParser.getShips(), JSONParser.getLines(), false);
      tag = MAP_TAG;
    } else if (position == 7) {
      fragment = SettingsFragment.newInstance();
    } else {
      fragment = LinesFragment.newInstance(filter(JSONParser.getLines(), position));
    }
    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
  }

  /**
   * The lines of a menu row: 0 today, 1 cruise ships, 2 Helsinki, 3 Stockholm, 4 Peterburi,
   * 5 all other ports.
   */
  private static Lines filter(Lines lines, int position) {
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    String today = day.format(new Date());
    Lines result = new Lines();
    for (Line line : lines.getLines()) {
      boolean keep;
      if (position == 0)
        keep = (line.getArrivalDateTime() != null && today.equals(day.format(line.getArrivalDateTime())))
            || (line.getDepartureDateTime() != null && today.equals(day.format(line.getDepartureDateTime())));
      else if (position == 1)
        keep = line.getShip() != null && "Cruise".equalsIgnoreCase(line.getShip().getShipType());
      else if (position == 2)
        keep = hasPort(line, new String[]{C.FILTER_HELSINKI});
      else if (position == 3)
        keep = hasPort(line, C.FILTER_STOCKHOLM);
      else if (position == 4)
        keep = hasPort(line, C.FILTER_PETERBURI);
      else
        keep = !hasPort(line, C.FILTER_OTHER);
      if (keep)
        result.add(line);
    }
    return result;
  }

  private static boolean hasPort(Line line, String[] names) {
    for (String name : names) {
      if ((line.getPortOfArrival() != null && line.getPortOfArrival().contains(name))
          || (line.getPortOfDeparture() != null && line.getPortOfDeparture().contains(name)))
        return true;
    }
    return false;
  }

  /**
   * Opens the ship screen of a line over the current one; Back returns to it.
   */
  public static void setShipFragment(Line line) {
    if (sInstance != null && line != null)
      sInstance.showOnTop(ShipFragment.newInstance(line), null);
  }

  /**
   * Opens the map of a line's terminal (its arrival quay for a cruise ship) and ship.
   */
  public static void setMapFragment(Line line) {
    if (sInstance == null)
      return;
    Ship ship = line.getShip();
    String terminal = "Cruise".equalsIgnoreCase(ship.getShipType()) ? ship.getArrivalQuay() : ship.getTerminal();
    Ports ports = new Ports();
    for (Port port : JSONParser.getPorts().getPorts()) {
      if (terminal != null && terminal.equals(port.getName()))
        ports.add(port);
    }
    Ships ships = new Ships();
    ships.add(ship);
    sInstance.showOnTop(MapUtil.init(sInstance, ports, ships, JSONParser.getLines(), true), MAP_TAG);
  }

  private void showOnTop(Fragment fragment, String tag) {
    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag)
        .addToBackStack(null).commit();
  }

  /**
   * Translates the menu and the open screen into the saved language.
   */
  public static void translete() {
    if (sInstance == null)
      return;
    HashMap<String, String> langCache = LangUtil.getLang(sInstance);
    FragmentManager fm = sInstance.getSupportFragmentManager();
    for (Fragment fragment : new Fragment[]{fm.findFragmentById(R.id.menu_frame), fm.findFragmentById(R.id.content_frame)}) {
      if (fragment instanceof Translatable)
        ((Translatable) fragment).translate(langCache);
    }
  }

  /**
   * Called on GetDataTask's thread. GetDataTask hands the new ETag in caller.
   */
  @Override
  public void dataLoadingSucceed(final String result, String caller) {
    PreferencesPort.saveData(this, result);
    PreferencesPort.saveEtag(this, caller);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        JSONParser.parseData(result);
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LinesFragment)
          setNewFragment(mPosition);
      }
    });
  }

  @Override
  public void dataLoadingFailed(String caller) {
    showToast("msg_loading_failed");
  }

  @Override
  public void dataNotModified() {
    // The saved feed shown at start is still current.
    Log.v(TAG, "Data not modified");
  }
}
