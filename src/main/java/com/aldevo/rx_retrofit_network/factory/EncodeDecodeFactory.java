/*
 * Adds an optional encryption layer between JSON text and the wire. Both methods read the key from
 * NetWorkManager on every call, so a key set there applies to the next body converted.
 */
package com.aldevo.rx_retrofit_network.factory;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.location.des.Des;

/*
* encode && decode 数据加密解密
*
* */


public class EncodeDecodeFactory {

  public static String encode(String encodeText){
    String result = encodeText;
    // With a null or empty key the text passes through unchanged; otherwise the Des result
    // replaces it.
    if (!NetWorkManager.getEncodeDecodeKey().isKeyEmpty()){
      if (NetWorkManager.getEncodeDecodeKey().hasValue()){
      }
      result = Des.encrypt(NetWorkManager.getEncodeDecodeKey().getKey(),encodeText);
    }
    return result;
  }

  public static String decode(String decodeText){
    String result = decodeText;
    if (!NetWorkManager.getEncodeDecodeKey().isKeyEmpty()){
      if (NetWorkManager.getEncodeDecodeKey().hasValue()){
      }
      result = Des.decrypt(NetWorkManager.getEncodeDecodeKey().getKey(),decodeText);
    }
    return result;
  }
}
