package com.lanmebex.webcommon.model;

import java.io.Serializable;


public interface ModelStatus extends Serializable {

}
