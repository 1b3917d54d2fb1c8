package ee.fm.ports.models;

import java.util.ArrayList;

/**
 * Holds the parsed ship list with the JSON text it came from. clear() resets both together.
 */
public class Ships{

  /**
   * @category Constants
   */
  public static final String JSON_SHIPS = "Ships";

  /**
   * @category Fields
   */
  private ArrayList<Ship> ships;
  private String jsonSource;

  /**
   * @category Constructor
   */
  public Ships(){
    ships = new ArrayList<Ship>();
  }
  
  /**
   *
   * @category Getters
   * @return ArrayList of Ships.
   */
  public ArrayList<Ship> getShips(){
    // Returns the live list, not a copy, so changes made by callers change this object.
    return ships;
  }
  
  /**
   * Add new Ship to ships list.
   *
   * @category List
   * @param object to add
   */
  public void add(Ship object){
    ships.add(object);
  }
  
  /**
   * Clear ships list.
   *
   * @category List
   */
  public void clear(){
    ships.clear();
    // Dropping the source along with the list keeps an emptied object from reporting JSON it no
    // longer holds.
    jsonSource = null;
  }
  
  /**
   * Get particular ship.         
   *
   * @category List
   * @param index of Ship to return
   * @return Ship
   */
  public Ship get(int index){
    return ships.get(index);
  }
  
  /**
   * Determine if ships is empty.
   *
   * @category List
   * @return boolean - if list is empty
   */
  public boolean isEmpty(){
    return ships.isEmpty();
  }
  
  /**
   * Get ships list size.
   *
   * @category List
   * @return integer - amount of ships in list
   */
  public int size(){
    return ships.size();
  }
  
  /**
   * Set JSON String from where data was retrieved.
   *
   * @category JSON SOURCE
   * @param jsonSource
   */
  public void setJsonSource(String jsonSource){
    this.jsonSource = jsonSource;
  }
  
  /**
   * Get JSON String from where data was retrieved.
   *
   * @category JSON SOURCE
   * @return String - JSON source
   */
  public String getJsonSource(){
    return jsonSource;
  }

  /**
   * Linear scan that returns the first match. Null entries and ships without an IMO are skipped.
   * Returns null when nothing matches, including when imo is null.
   */
  public Ship findByIMO(String imo){
    for(int i = 0; i < ships.size(); i++){
      if(ships.get(i) != null && ships.get(i).getIMO() != null && ships.get(i).getIMO().equals(imo))
        return ships.get(i);
    }
    
    return null;
  }
  
}
