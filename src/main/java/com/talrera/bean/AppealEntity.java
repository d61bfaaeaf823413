/*
 * Pairs one game record with the list of appeal catalog entries.
 */
package com.talrera.bean;

import java.util.List;

public class AppealEntity {

    public AppealGameRecord gameRecord ;
    public List<AppealListInfo> appeal_catalog;
}
