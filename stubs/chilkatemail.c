/*
 * Stand-in for the mail component's native library, libchilkatemail.so, which MyMailSender loads
 * with System.loadLibrary. The build compiles this empty file with gcc so that the load succeeds;
 * the component's work is done by the Java stand-ins in com/elvatra.
 */
