package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * A pollution factor, such as AQI or PM2.5.
 */
public class ModelFactor extends ModelBase {
}
