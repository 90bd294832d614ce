package com.lanmebex.webcommon.model.content.colrmsg;

import java.io.Serializable;


public class ModelSpan implements Serializable {

}
