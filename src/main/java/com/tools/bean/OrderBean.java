package com.tools.bean;

/**
 * An order of the server: its number, price (a number as text), state, time, run_number (1 when
 * it may be paid), serial number and type ("tk" for a question-bank order).
 */
public class OrderBean {
    public String order_number, order_price, order_state, order_time, serial_number, type;
    public int run_number;

    public String getOrder_number() { return order_number; }
    public void setOrder_number(String v) { order_number = v; }
    public String getOrder_price() { return order_price; }
    public void setOrder_price(String v) { order_price = v; }
    public String getOrder_state() { return order_state; }
    public void setOrder_state(String v) { order_state = v; }
    public String getOrder_time() { return order_time; }
    public void setOrder_time(String v) { order_time = v; }
    public int getRun_number() { return run_number; }
    public void setRun_number(int v) { run_number = v; }
    public String getSerial_number() { return serial_number; }
    public void setSerial_number(String v) { serial_number = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
}
