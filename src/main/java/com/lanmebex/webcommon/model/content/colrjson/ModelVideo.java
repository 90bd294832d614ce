package com.lanmebex.webcommon.model.content.colrjson;

import java.io.Serializable;


public class ModelVideo implements Serializable {

}
