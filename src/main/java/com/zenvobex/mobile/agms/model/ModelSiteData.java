package com.zenvobex.mobile.agms.model;

/**
 * A row of the site list.
 */
public class ModelSiteData extends ModelAreaBase {
}
