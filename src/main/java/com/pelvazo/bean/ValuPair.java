/*
 * Pairs a name with a value of any type. The constructor stores both through the setters, and
 * neither is checked, so either may be null.
 */
package com.pelvazo.bean;

public class ValuPair {
    private String _name ;
    private Object _value ;
    /** Creates a new instance of ValuPair */
    public ValuPair(String name, Object value) {
        set_name(name);
        set_value(value);
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public Object get_value() {
        return _value;
    }

    public void set_value(Object _value) {
        this._value = _value;
    }
}
