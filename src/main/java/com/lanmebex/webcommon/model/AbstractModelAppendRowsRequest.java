package com.lanmebex.webcommon.model;


public abstract class AbstractModelAppendRowsRequest implements ModelJsonRequestData {

}
