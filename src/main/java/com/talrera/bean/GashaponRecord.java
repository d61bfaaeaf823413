/*
 * Wraps a list of GashaponRecordInfo entries, which is null until set.
 */
package com.talrera.bean;

import java.util.List;

public class GashaponRecord {

    public List<GashaponRecordInfo> records;
}
