/*
 * Deep-copies an object graph by serializing it to an in-memory byte array and reading it back;
 * every reachable object must be Serializable, otherwise the exception is printed and duplicate
 * returns null.
 */
package jp.ac.pelsarex.kueps.naruse_utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectDuplicator
{
  public ObjectDuplicator()
  {
  }
  public static Object duplicate(Object srcobj)
  {
    Object tgtobj = null;
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(srcobj);    // write object to byte array
      ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
      tgtobj = ois.readObject();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return null;
    }
    return tgtobj;
  }
}
