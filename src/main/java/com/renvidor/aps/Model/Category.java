/*
 * Serializable, so a category can travel to the details screen as an intent extra.
 */
package com.renvidor.aps.Model;

import java.io.Serializable;

public class Category implements Serializable
{
    /**
     * Also used as the adapter's row id.
     */
    public int id;
    public String catName;
    public String catDesc;
    public String filepath;
}
