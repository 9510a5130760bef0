/*
 * Multi-valued header map in which each name maps to an ordered list of values. Reads go through
 * getAll, which creates an empty list on demand. As a result, add appends to the stored list,
 * while both set overloads replace it outright.
 */
package jalrofen.micronaut.nats.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NATSMessageHeaders extends HashMap<String, List<String>> {

    public List<String> getAll(String name) {
        // Even a plain read inserts an empty entry, so looking up an absent name adds that name to
        // getNames.
        if (!containsKey(name) || super.get(name) == null) {
            put(name, new ArrayList<>());
        }
        return super.get(name);
    }

    public String get(String name) {
        final List<String> values = getAll(name);
        // The last value wins: after add("a","1") and add("a","2"), get("a") returns "2", while an
        // absent or empty name returns null.
        if(values.size()>0){
            return values.get(values.size()-1);
        }
        return null;
    }

    public NATSMessageHeaders add(String name, String value) {
        final List<String> values = getAll(name);
        values.add(value);
        return this;
    }

    public NATSMessageHeaders set(String name, String value) {
        List<String> values = new ArrayList<>(Arrays.asList(value));
        put(name, values);
        return this;
    }

    public NATSMessageHeaders set(String name, List<String> values) {
        // Stores the caller's list itself, so later changes to that list show up in these headers.
        put(name, values);
        return this;
    }

    public Set<String> getNames() {
        return keySet();
    }
}
