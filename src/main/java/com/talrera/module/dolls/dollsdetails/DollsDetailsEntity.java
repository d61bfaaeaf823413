/*
 * Response body of the doll-detail request; it has one string field, image2.
 */
package com.talrera.module.dolls.dollsdetails;

/**
 * 娃娃详情
 */
public class DollsDetailsEntity {
    public String image2;
}
