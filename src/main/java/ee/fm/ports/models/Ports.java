/*
 * Holds a list of Port entries together with the raw JSON text they were built from. Its list
 * helpers pass straight through to the backing list.
 */
package ee.fm.ports.models;

import java.util.ArrayList;

public class Ports {
    public static final String JSON_PORTS = "Ports";

    private ArrayList<Port> ports;
    private String jsonSource;

    public Ports() {
        ports = new ArrayList<Port>();
    }

    public ArrayList<Port> getPorts() {
        return ports;
    }

    public boolean add(Port object) {
        return ports.add(object);
    }

    /**
     * Drops the source text too, so a cleared object reports no source.
     */
    public void clear() {
        ports.clear();
        jsonSource = null;
    }

    public Port get(int index) {
        return ports.get(index);
    }

    public boolean isEmpty() {
        return ports.isEmpty();
    }

    public int size() {
        return ports.size();
    }

    public Port remove(int i) {
        return ports.remove(i);
    }

    public String getJsonSource() {
        return jsonSource;
    }

    public void setJsonSource(String jsonSource) {
        this.jsonSource = jsonSource;
    }
}
