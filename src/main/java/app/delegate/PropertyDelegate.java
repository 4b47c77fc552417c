package app.delegate;

import reflect.Property;

/**
 * Property delegate that has function that get called on get/set.
 */
public interface PropertyDelegate<T, V> {

    /**
     * Property getter function. Gets called when a property value is accessed.
     *
     * @param thisRef is instance from which there is an access to the property.
     * @param property is property for which there is an access to its value.
     */
    public V getValue(T thisRef, Property<?> property);

    /**
     * Property setter function. Gets called when a property value is set.
     *
     * @param thisRef is instance from which there is an access to the property.
     * @param property is property for which there is an access to its value.
     * @param value is new value that will be set for the property.
     */
    public void setValue(T thisRef, Property<?> property, V value);
}
