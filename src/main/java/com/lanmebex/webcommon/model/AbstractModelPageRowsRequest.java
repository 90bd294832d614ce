package com.lanmebex.webcommon.model;


public abstract class AbstractModelPageRowsRequest implements ModelJsonRequestData {

}
