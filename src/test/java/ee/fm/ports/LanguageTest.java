/*
 * Opens the settings through menu row 7, taps the language buttons and reads back the first and
 * last menu labels and the settings title, both right away and after a fresh start.
 */
package ee.fm.ports;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' language buttons re-translate at once, and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

  private static String labels(MainActivity activity) {
    ListView menu = (ListView) activity.findViewById(R.id.menu_list);
    StringBuilder sb = new StringBuilder();
    // Steps by 7, so of eight menu rows only Today and Settings are read.
    for (int i = 0; i < menu.getAdapter().getCount(); i += 7)
      sb.append(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_name)).getText()).append(' ');
    TextView title = (TextView) activity.findViewById(R.id.label_select_lang_title);
    // Outside the settings the title view is absent and only an empty string is added, as the
    // second test expects.
    return sb.append(title == null ? "" : title.getText()).toString();
  }

  private static void tap(MainActivity activity, int button) throws Exception {
    activity.findViewById(button).performClick();
    Feed.settle();
  }

  @Test
  public void languageButtonsRetranslateMenuAndTitleAtOnce() throws Exception {
    MainActivity activity = Feed.start();
    Feed.tab(activity, 7);
    assertEquals("Täna Seaded Vali keel", labels(activity));
    tap(activity, R.id.btnLangEng);
    assertEquals("Today Settings Select language", labels(activity));
    tap(activity, R.id.btnLangRus);
    assertEquals("Сегодня Настройки Выберите язык", labels(activity));
  }

  @Test
  public void choiceIsKeptAtNextStart() throws Exception {
    MainActivity activity = Feed.start();
    Feed.tab(activity, 7);
    tap(activity, R.id.btnLangEng);
    // The new activity opens on the today list, not the settings, so no title is read.
    activity.finish();
    assertEquals("Today Settings ", labels(Feed.start()));
  }
}
