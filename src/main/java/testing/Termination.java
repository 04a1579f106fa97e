package testing;

/** This class is used internally to describe how the testing was terminated.
 */
enum Termination {
    /** Normal termination by exhaustively testing. */
    Done, 
    /** User forced termination. */
    User, 
    /** Test cases failed. */
    Failure, 
    /** Internal error. */
    Error, 
    /** Not terminated yet. */
    Unknown;
}
