package testing;

/** 
 * A Ref should be used to indicate that a reference is passed
 * rather than a value.
 */
public class Ref {
     /**
      * Package-private, so code in testing reads and writes it directly. The no-argument
      * constructor leaves it null.
      */
     Object value;
  
     public Ref(){
       this.value = null;
     }
  
     public Ref(Object value){
       this.value = value;
     }
}
