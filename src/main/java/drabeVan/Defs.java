/*
 * Holds the program's shared constants. These are the byte offsets and sizes that lay out the
 * device's memory images and its live log records, and the limits and units for edited values.
 * They also cover the serial acknowledgement bytes and timeout, table labels and Swing tooltip
 * text, and enums that name communication steps, map strategies, table edits and edit modes. The
 * class has no methods and no mutable state, so other code reads these static finals directly. The
 * primitive and String fields are compile-time constants, so javac copies their values into every
 * class that uses them, and changing one here means recompiling those classes too.
 */
package drabeVan;

/**
 * Each *_OFFSET with a matching *_SIZE gives a byte start and a length. Inside a block the offsets
 * mostly chain, so each one equals the previous offset plus its size. Resizing one field therefore
 * shifts every later field, including the later ones that are written as literals rather than as
 * expressions.
 */
public class Defs {
  
  public static final double BOOST_TABLE_COLOR_MAX_DEFAULT          = 36.0;
  /**
   * 0.10 cannot be stored exactly as a binary double, so a count found by dividing a value by this
   * step lands near a whole number, not exactly on it. For example, DEVICE_BOOST_MAX /
   * QUANTIZED_INCREMENT gives about 1000 steps.
   */
  public static final double QUANTIZED_INCREMENT					            = 0.10; // Quantized Increment (PSI)
  /**
   * Shares its value of 100.0 with DEVICE_DC_MAX, so boost and duty-cycle entries have the same
   * upper bound even though they use different units.
   */
  public static final double DEVICE_BOOST_MAX							          = 100.0; // Maximum Achievable Boost
  public static final String DEVICE_BOOST_UNITS                     = "PSI"; // Boost Pressure Units
  public static final double DEVICE_DC_MAX								          = 100.0; // Maximum DutyCycle
  public static final String DEVICE_DC_UNITS						            = ""; // Duty Cycle Units
  /**
   * The units string starts with a space, so appending it right after a formatted number gives
   * text such as 2.5 / PSI with no extra separator.
   */
  public static final double DEVICE_GAIN_MAX						            = 20.0;
  public static final String DEVICE_GAIN_UNITS					            = " / PSI";
  public static final double DEVICE_AFR_MAX						              = 25.0;
  /**
   * An int rather than a double, unlike the other maxima above. Its value of 12000 lies above the
   * highest boost and duty-cycle column label (8500), so an RPM reading can go past the last table
   * column.
   */
  public static final int DEVICE_RPM_MAX                            = 12000;
  public static final int VIEWABLE_PARAM_COUNT                      = 30;
  /**
   * Byte positions inside one raw log sample. The gap to the next offset gives each field's width,
   * so actual boost, vacuum, TPS, WBO2, RPM, speed, MPH and time each take 2 bytes, starting at 0,
   * 2, 4, 6, 8, 10, 12 and 14.
   */
  public static final int RAW_ACTUAL_BOOST_OFFSET                   = 0;
  public static final int RAW_VAC_OFFSET                            = 2;
  public static final int RAW_TPS_OFFSET                            = 4;
  public static final int RAW_WBO2_OFFSET                           = 6;
  public static final int RAW_RPM_OFFSET                            = 8;
  public static final int RAW_SPEED_OFFSET                          = 10;
  public static final int RAW_MPH_OFFSET                            = 12;
  public static final int RAW_TIME_OFFSET                           = 14;
  /**
   * Gear takes a single byte, at offset 16. Every 2-byte field after it, from SDC at 17 through D
   * control at 27, therefore starts at an odd offset, so a reader cannot assume those fields are
   * word-aligned.
   */
  public static final int RAW_GEAR_OFFSET                           = 16;
  public static final int RAW_SDC_OFFSET                            = 17;
  public static final int RAW_EDC_OFFSET                            = 19;
  public static final int RAW_DESIRED_BOOST_OFFSET                  = 21;
  public static final int RAW_P_CONTROL_OFFSET                      = 23;
  public static final int RAW_I_CONTROL_OFFSET                      = 25;
  public static final int RAW_D_CONTROL_OFFSET                      = 27;
  /**
   * Profile is one byte, at 29, which brings the layout back to even offsets: throttle at 30 and
   * the two output values at 32 and 34 each take 2 bytes.
   */
  public static final int RAW_PROFILE_OFFSET                        = 29;
  public static final int RAW_THROTTLE_OFFSET                       = 30;
  public static final int RAW_OUT_ZERO_OFFSET                       = 32;
  public static final int RAW_OUT_ONE_OFFSET                        = 34;
  /**
   * The four output mode fields take one byte each, at 36 through 39. The map type at 40 and the
   * flags at 41 are also single bytes, and AFR at 42 is 2 bytes wide.
   */
  public static final int RAW_OUT_ZERO_MODE                         = 36;
  public static final int RAW_OUT_ONE_MODE                          = 37;
  public static final int RAW_OUT_TWO_MODE                          = 38;
  public static final int RAW_OUT_THREE_MODE                        = 39;
  public static final int RAW_DEVICE_MAP_TYPE_OFFSET                = 40;
  public static final int RAW_FLAGS_OFFSET                          = 41;
  public static final int RAW_AFR_OFFSET                            = 42;
  
  /**
   * Gives 42 + 2 = 44, the length of a full sample that ends with the AFR field.
   */
  public static final int  LOG_BYTE_COUNT                           = (RAW_AFR_OFFSET + 2); 
  /**
   * Gives 40 - 2 = 38, which covers offsets 0 to 37. A sample of this length ends after
   * RAW_OUT_ONE_MODE and has no output two or three modes, map type, flags or AFR.
   */
  public static final int  LOG_BYTE_COUNT_V2                        = (RAW_DEVICE_MAP_TYPE_OFFSET - 2);
  /**
   * Gives 40 + 2 = 42, which reaches through the flags byte at 41 but stops before AFR at 42. Only
   * a sample of LOG_BYTE_COUNT bytes holds the AFR field.
   */
  public static final int  LOG_BYTE_COUNT_V300                      = (RAW_DEVICE_MAP_TYPE_OFFSET + 2);
  public static final int  LOGGER_LABEL_FONT_SIZE                   = 14;
  /**
   * Reads SOFTWARE_VERSION before the line that declares it. The qualified name
   * Defs.SOFTWARE_VERSION is what lets this compile, because Java rejects that forward reference
   * by simple name. Both fields are constants, so the title is fixed at compile time as the text
   * followed by 3.1.1, never followed by null.
   */
  public static final String EDITOR_TITLE                           = "Cortex Nexus Editor " + Defs.SOFTWARE_VERSION;
  public static final String LOGGER_TITLE                           = "Cortex Nexus Logger " + Defs.SOFTWARE_VERSION;
  public static final String EULA_TITLE                             = "ACME TUNING EULA";
  
  public static final int     GEAR_COUNT                            = 6;
  /**
   * PROFILE_COUNT and GEAR_COUNT are both 6, but the layout arithmetic below uses the literal 6 in
   * several places instead of these names, so changing a count here does not resize those blocks.
   */
  public static final int     PROFILE_COUNT                         = 6;
  /**
   * Two outputs. OUTPUT_P9_MAP_OFFSET multiplies by this constant, while OUTPUT_FREQUENCY_OFFSET
   * uses the literal product 60, so the two would fall out of step if this value changed.
   */
  public static final int     OUTPUT_COUNT                          = 2;

  /**
   * The memory blocks sit end to end: the device map fills 0 to 9599 (DEVICE_MAP_SIZE is 9600),
   * the vehicle block runs 9600 + 192 = 9792, and the output block runs 9792 + 512 = 10304, which
   * is CM_START_OFFSET. Every one of these starts is a literal, so resizing a block means editing
   * each later start by hand.
   */
  public static final int VEHICLE_START_OFFSET                      = 9600;
  public static final int VEHICLE_CONFIG_SIZE                       = 192;
  public static final int OUTPUT_START_OFFSET                        = 9792;
  public static final int OUTPUT_CONFIG_SIZE                        = 512;
  /**
   * The older output block size of 192 is smaller than OUTPUT_CONFIG_END (266), so fields at or
   * beyond offset 192 exist only in the 512-byte layout.
   */
  public static final int OUTPUT_CONFIG_SIZE_OLD                    = 192;
  public static final int CM_START_OFFSET                           = 10304;
  /**
   * CM_* offsets count from the start of one profile in the CM layout. Boost fills 0 to 127 and
   * duty cycle 128 to 255, while gain holds only 6 bytes (256 to 261), against the 36-byte gain
   * table of the device map layout.
   */
  public static final int CM_BOOST_OFFSET                           = 0;
  public static final int CM_BOOST_SIZE                             = 128;
  public static final int CM_DC_OFFSET                              = 128;
  public static final int CM_DC_SIZE                                = 128;
  public static final int CM_GAIN_OFFSET                            = 256;
  public static final int CM_GAIN_SIZE                              = 6;
  /**
   * The misc area runs 262 + 128 = 390, which is exactly CM_GEAR_OFFSET, so nothing lies between
   * the misc block and the first gear block.
   */
  public static final int CM_MISC_OFFSET                            = 262;
  public static final int CM_MISC_SIZE                              = 128; 
  /**
   * The misc field offsets are absolute within the profile rather than relative to CM_MISC_OFFSET,
   * since the first one equals 262 itself. The twelve 2-byte fields fill 262 to 285, and offsets
   * 286 to 389 of the misc area are not named here.
   */
  public static final int CM_MISC_BOOST_LIMIT_OFFSET                = 262;
  public static final int CM_MISC_BOOST_LIMIT_SIZE                  = 2;
  public static final int CM_MISC_DC_LIMIT_OFFSET                   = 264;
  public static final int CM_MISC_DC_LIMIT_SIZE                     = 2;
  public static final int CM_MISC_SPOOL_BOOST_LIMIT_OFFSET          = 266;
  public static final int CM_MISC_SPOOL_BOOST_LIMIT_SIZE            = 2;
  public static final int CM_MISC_SPOOL_DC_OFFSET                   = 268;
  public static final int CM_MISC_SPOOL_DC_SIZE                     = 2;
  public static final int CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET       = 270;
  public static final int CM_MISC_SPOOL_THROTTLE_LIMIT_SIZE         = 2;
  public static final int CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET = 272; 
  public static final int CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_SIZE = 2;
  public static final int CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET   = 274;
  public static final int CM_MISC_DIRECT_BOOST_ERROR_LIMIT_SIZE     = 2;
  public static final int CM_MISC_DIRECT_DC_LIMIT_OFFSET            = 276;
  public static final int CM_MISC_DIRECT_DC_LIMIT_SIZE              = 2;
  public static final int CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET = 278; 
  public static final int CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_SIZE = 2; 
  public static final int CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET        = 280;
  public static final int CM_MISC_CUMULATIVE_DC_LIMIT_SIZE          = 2;
  public static final int CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET     = 282; 
  public static final int CM_MISC_RATE_BOOST_ERROR_LIMIT_SIZE       = 2;
  public static final int CM_MISC_RATE_DC_LIMIT_OFFSET              = 284;
  public static final int CM_MISC_RATE_DC_LIMIT_SIZE                = 2;
  /**
   * 2340 - 390 = 1950 = 5 × 390, so five 390-byte blocks fit between this offset and the global
   * area. Together with the block at 0, that makes 6 × 390 = 2340 bytes, which matches GEAR_COUNT.
   */
  public static final int CM_GEAR_OFFSET                            = 390;
  /**
   * The global area runs 2340 + 128 = 2468, which equals CM_PROFILE_END, so the global settings
   * close each profile's content.
   */
  public static final int CM_GLOBAL_OFFSET                          = 2340;
  public static final int CM_GLOBAL_SIZE                            = 128;
  /**
   * Like the misc fields, the global field offsets are absolute within the profile. The eight
   * 2-byte fields fill 2340 to 2355.
   */
  public static final int CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET         = 2340;
  public static final int CM_GLOBAL_WBO2_BOOST_LIMIT_SIZE           = 2;
  public static final int CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET           = 2342;
  public static final int CM_GLOBAL_WBO2_AFR_LIMIT_SIZE             = 2;
  public static final int CM_GLOBAL_LAUNCH_DC_OFFSET                = 2344;
  public static final int CM_GLOBAL_LAUNCH_DC_SIZE                  = 2;
  public static final int CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET         = 2346;
  public static final int CM_GLOBAL_LAUNCH_RPM_LIMIT_SIZE           = 2;
  public static final int CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET    = 2348;
  public static final int CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_SIZE      = 2;
  public static final int CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET       = 2350;
  public static final int CM_GLOBAL_LAUNCH_SPEED_LIMIT_SIZE         = 2;
  public static final int CM_GLOBAL_VACUUM_LIMIT_OFFSET             = 2352;
  public static final int CM_GLOBAL_VACUUM_LIMIT_SIZE               = 2;
  public static final int CM_GLOBAL_VACUUM_HYSTERESIS_OFFSET        = 2354;
  public static final int CM_GLOBAL_VACUUM_HYSTERESIS_SIZE          = 2;
  public static final int CM_PROFILE_END                            = 2468;
  /**
   * The profile stride of 2496 leaves 2496 - 2468 = 28 bytes after each profile's content, and 6 ×
   * 2496 = 14976 = CM_SIZE.
   */
  public static final int CM_PROFILE_OFFSET                         = 2496;
  public static final int CM_SIZE                                   = 14976;
  /**
   * Gives 14976 - 2 = 14974. The sixth profile starts at 5 × 2496 = 12480 and its content ends at
   * 12480 + 2468 = 14948, so the type word falls in that profile's trailing gap and does not
   * overlap any profile field.
   */
  public static final int CM_TYPE_OFFSET                            = 14974;
  public static final int CM_TYPE_SIZE                              = 2;
  public static final int BOOST_OFFSET                              = 0;
  /**
   * The grid has 4 rows × 16 columns = 64 cells stored in 128 bytes, so each boost cell takes 2
   * bytes. The duty-cycle table below has the same shape and size.
   */
  public static final int BOOST_SIZE                                = 128;
  public static final int NUM_BOOST_ROWS                            = 4;
  public static final int NUM_BOOST_COLUMNS                         = 16;
  public static final int DC_OFFSET                                 = 128;
  public static final int DC_SIZE                                   = 128;
  public static final int NUM_DC_ROWS                               = 4;
  public static final int NUM_DC_COLUMNS                            = 16;
  /**
   * 1536 - 256 = 1280 = 5 × (BOOST_SIZE + DC_SIZE). The first boost and duty-cycle pair at 0 to
   * 255, plus five more 256-byte blocks from here, fills 6 × 256 = 1536, where the gain table
   * begins.
   */
  public static final int GEAR_OFFSET                               = 256;
  public static final int GAIN_OFFSET                               = 1536;
  /**
   * The gain grid has 3 rows × 6 columns = 18 cells in 36 bytes, which is 2 bytes per cell, and it
   * occupies 1536 to 1571.
   */
  public static final int GAIN_SIZE                                 = 36;
  public static final int NUM_GAIN_ROWS                             = 3;
  public static final int NUM_GAIN_COLUMNS                          = 6;
  /**
   * The profile settings chain from 1572 = 1536 + 36, each offset being the previous offset plus
   * its size, and they end at PROFILE_END.
   */
  public static final int PROFILE_SPRING_PRESSURE_OFFSET            = 1572;
  public static final int PROFILE_SPRING_PRESSURE_SIZE              = 2;
  public static final int PROFILE_MAX_BOOST_OFFSET                  = 1574;
  public static final int PROFILE_MAX_BOOST_SIZE                    = 2;
  public static final int PROFILE_MAX_DC_OFFSET                     = 1576;
  public static final int PROFILE_MAX_DC_SIZE                       = 2;
  public static final int PROFILE_SPOOL_DC_OFFSET                   = 1578;
  public static final int PROFILE_SPOOL_DC_SIZE                     = 2;
  public static final int INTEGRAL_MAX_DC_OFFSET                    = 1580;
  public static final int INTEGRAL_MAX_DC_SIZE                      = 2;
  public static final int PROFILE_SPOOL_THROTTLE_OFFSET             = 1582;
  public static final int PROFILE_SPOOL_THROTTLE_SIZE               = 2;
  /**
   * Launch duty cycle, launch TPS and launch speed are single bytes. Because of them, launch RPM
   * starts at 1586 and the WBO2 boost and AFR words start at the odd offsets 1589 and 1591.
   */
  public static final int PROFILE_LAUNCH_DUTY_CYCLE_OFFSET          = 1584;
  public static final int PROFILE_LAUNCH_DUTY_CYCLE_SIZE            = 1;
  public static final int PROFILE_LAUNCH_TPS_OFFSET                 = 1585;
  public static final int PROFILE_LAUNCH_TPS_SIZE                   = 1;
  public static final int PROFILE_LAUNCH_RPM_OFFSET                 = 1586;
  public static final int PROFILE_LAUNCH_RPM_SIZE                   = 2;
  public static final int PROFILE_LAUNCH_SPEED_OFFSET               = 1588;
  public static final int PROFILE_LAUNCH_SPEED_SIZE                 = 1;
  public static final int PROFILE_WBO2_BOOST_OFFSET                 = 1589;
  public static final int PROFILE_WBO2_BOOST_SIZE                   = 2;
  public static final int PROFILE_WBO2_AFR_OFFSET                   = 1591;
  public static final int PROFILE_WBO2_AFR_SIZE                     = 2;
  /**
   * Content ends at 1593, so each 1600-byte profile stride keeps 7 bytes after its last field.
   */
  public static final int PROFILE_END                               = 1593;
  public static final int PROFILE_OFFSET                            = 1600;
  /**
   * The literal 6 * 1600 equals PROFILE_COUNT × PROFILE_OFFSET but is not computed from them, so
   * all three have to be changed together.
   */
  public static final int DEVICE_MAP_SIZE                           = (6 * 1600);
  /**
   * Gives 9600 - 2 = 9598. The sixth profile starts at 5 × 1600 = 8000 and its content ends at
   * 9593, so the type word sits in that profile's trailing gap.
   */
  public static final int DEVICE_MAP_TYPE_OFFSET                    = 9598;
  public static final int DEVICE_MAP_TYPE_SIZE                      = 2;

  
  /**
   * Vehicle field offsets are relative to VEHICLE_START_OFFSET, so the engine type is the block's
   * first byte.
   */
  public static final int VEHICLE_ENGINE_TYPE_OFFSET                = 0;
  public static final int VEHICLE_ENGINE_TYPE_SIZE                  = 1;
  public static final int VEHICLE_FUEL_INJ_OFFSET                   = 1;
  public static final int VEHICLE_FUEL_INJ_SIZE                     = 1;
  public static final int VEHICLE_MIN_TPS_OFFSET                    = 2;
  public static final int VEHICLE_MIN_TPS_SIZE                      = 2;
  public static final int VEHICLE_MAX_TPS_OFFSET                    = 4;
  public static final int VEHICLE_MAX_TPS_SIZE                      = 2;
  public static final int VEHICLE_ESVS_RATIO_OFFSET                 = 6;
  /**
   * Twelve bytes from 6 to 17, which is 2 bytes for each of six ratios. The 6 is a literal and is
   * not tied to GEAR_COUNT.
   */
  public static final int VEHICLE_ESVS_RATIO_SIZE                   = (2 * 6);
  public static final int VEHICLE_DOUBLE_FREQ_OFFSET                = 18;
  public static final int VEHICLE_DOUBLE_FREQ_SIZE                  = 1;
  public static final int VEHICLE_INPUT_SHAFT_OFFSET                = 19;
  public static final int VEHICLE_INPUT_SHAFT_SIZE                  = 1;
  public static final int VEHICLE_INPUT_SHAFT_SCALER_OFFSET         = 20;
  public static final int VEHICLE_INPUT_SHAFT_SCALER_SIZE           = 2;
  public static final int VEHICLE_PPM_SCALER_OFFSET                 = 22;
  public static final int VEHICLE_PPM_SCALER_SIZE                   = 2;
  public static final int VEHICLE_VSS_SCALER_OFFSET                 = 24;
  public static final int VEHICLE_VSS_SCALER_SIZE                   = 1;
  public static final int VEHICLE_ANALOG_TYPE_OFFSET                = 25;
  public static final int VEHICLE_ANALOG_TYPE_SIZE                  = 1;
  public static final int VEHICLE_WBO2_V1_OFFSET                    = 26;
  public static final int VEHICLE_WBO2_V1_SIZE                      = 2;
  public static final int VEHICLE_WBO2_A1_OFFSET                    = 28;
  public static final int VEHICLE_WBO2_A1_SIZE                      = 2;
  public static final int VEHICLE_WBO2_V2_OFFSET                    = 30;
  public static final int VEHICLE_WBO2_V2_SIZE                      = 2;
  public static final int VEHICLE_WBO2_A2_OFFSET                    = 32;
  public static final int VEHICLE_WBO2_A2_SIZE                      = 2;
  /**
   * Gives 32 + 2 = 34, so the named vehicle fields use the first 34 of the block's 192 bytes.
   */
  public static final int VEHICLE_CONFIG_END                        = VEHICLE_WBO2_A2_OFFSET + VEHICLE_WBO2_A2_SIZE;
  
  /**
   * Output map offsets are relative to the start of one output's map. They run from offset 0 up to
   * the gear flags.
   */
  public static final int OUTPUT_INVERT_EN_OFFSET                   = 0;
  public static final int OUTPUT_INVERT_EN_SIZE                     = 1;
  public static final int OUTPUT_RAMP_EN_OFFSET                     = 1;
  public static final int OUTPUT_RAMP_EN_SIZE                       = 1;
  public static final int OUTPUT_RAMP_TYPE_OFFSET                   = 2;
  public static final int OUTPUT_RAMP_TYPE_SIZE                      = 1;
  public static final int OUTPUT_RAMP_RATE_OFFSET                   = 3;
  public static final int OUTPUT_RAMP_RATE_SIZE                     = 2;
  public static final int OUTPUT_RAMP_START_OFFSET                  = 5;
  public static final int OUTPUT_RAMP_START_SIZE                    = 2;
  public static final int OUTPUT_RAMP_END_OFFSET                    = 7;
  public static final int OUTPUT_RAMP_END_SIZE                      = 2;
  public static final int OUTPUT_BOOST_EN_OFFSET                    = 9;
  public static final int OUTPUT_BOOST_EN_SIZE                      = 1;
  public static final int OUTPUT_BOOST_ON_OFFSET                    = 10;
  public static final int OUTPUT_BOOST_ON_SIZE                      = 2;
  public static final int OUTPUT_BOOST_OFF_OFFSET                   = 12;
  public static final int OUTPUT_BOOST_OFF_SIZE                     = 2;
  public static final int OUTPUT_RPM_EN_OFFSET                      = 14;
  public static final int OUTPUT_RPM_EN_SIZE                        = 1;
  public static final int OUTPUT_RPM_ON_OFFSET                      = 15;
  public static final int OUTPUT_RPM_ON_SIZE                        = 2; 
  public static final int OUTPUT_RPM_OFF_OFFSET                     = 17;
  public static final int OUTPUT_RPM_OFF_SIZE                       = 2;
  public static final int OUTPUT_TPS_EN_OFFSET                      = 19;
  public static final int OUTPUT_TPS_EN_SIZE                        = 1;
  public static final int OUTPUT_TPS_ON_OFFSET                      = 20;
  public static final int OUTPUT_TPS_ON_SIZE                        = 2;
  public static final int OUTPUT_TPS_OFF_OFFSET                     = 22;
  public static final int OUTPUT_TPS_OFF_SIZE                       = 2;
  public static final int OUTPUT_GEAR_EN_OFFSET                     = 24;
  /**
   * Gear enables take 6 bytes, 24 to 29, one per gear, and OUTPUT_MAP_SIZE is written as 6 + 24 =
   * 30 to match that end.
   */
  public static final int OUTPUT_GEAR_EN_SIZE                       = 6; 
  public static final int OUTPUT_MAP_SIZE                           = 6 + 24;
  /**
   * 60 = OUTPUT_COUNT × OUTPUT_MAP_SIZE = 2 × 30, so the frequency word follows both output maps.
   * It is stored once, which matches the tooltip's statement that it applies to both outputs.
   */
  public static final int OUTPUT_FREQUENCY_OFFSET                   = 60;
  public static final int OUTPUT_FREQUENCY_SIZE                     = 2;
  public static final int OUTPUT_MAP_EXT_OFFSET                     = OUTPUT_FREQUENCY_OFFSET + OUTPUT_FREQUENCY_SIZE; // = 62
  /**
   * Extended output offsets are relative to each extended block. They chain by expression, so
   * resizing one field moves every field after it automatically.
   */
  public static final int OUTPUT_LIMIT_EN_OFFSET                    = 0;
  public static final int OUTPUT_LIMIT_EN_SIZE                      = 1;
  public static final int OUTPUT_LIMIT_SINGLE_OFFSET                = OUTPUT_LIMIT_EN_OFFSET + OUTPUT_LIMIT_EN_SIZE;
  public static final int OUTPUT_LIMIT_SINGLE_SIZE                  = 2;
  public static final int OUTPUT_LIMIT_SECONDS_OFFSET               = OUTPUT_LIMIT_SINGLE_OFFSET + OUTPUT_LIMIT_SINGLE_SIZE;
  public static final int OUTPUT_LIMIT_SECONDS_SIZE                 = 2;
  public static final int OUTPUT_LIMIT_MINUTES_OFFSET               = OUTPUT_LIMIT_SECONDS_OFFSET + OUTPUT_LIMIT_SECONDS_SIZE;
  public static final int OUTPUT_LIMIT_MINUTES_SIZE                 = 2;
  public static final int OUTPUT_ADV_PROGRESSIVE_OFFSET             = OUTPUT_LIMIT_MINUTES_OFFSET + OUTPUT_LIMIT_MINUTES_SIZE; // = 7;
  /**
   * 48 bytes hold the advanced progressive table's 24 rows × 1 column, which is 2 bytes per entry,
   * spanning 7 to 54.
   */
  public static final int OUTPUT_ADV_PROGRESSIVE_SIZE               = 48;
  public static final int NUM_ADV_PROGRESSIVE_ROWS                  = 24;
  public static final int NUM_ADV_PROGRESSIVE_COLS                  = 1;
  public static final int OUTPUT_SPEED_EN_OFFSET                    = OUTPUT_ADV_PROGRESSIVE_OFFSET + OUTPUT_ADV_PROGRESSIVE_SIZE; // = 55
  public static final int OUTPUT_SPEED_EN_SIZE                      = 1;
  public static final int OUTPUT_SPEED_ON_OFFSET                    = OUTPUT_SPEED_EN_OFFSET + OUTPUT_SPEED_EN_SIZE;
  public static final int OUTPUT_SPEED_ON_SIZE                      = 2;
  public static final int OUTPUT_SPEED_OFF_OFFSET                   = OUTPUT_SPEED_ON_OFFSET + OUTPUT_SPEED_ON_SIZE;
  public static final int OUTPUT_SPEED_OFF_SIZE                     = 2;
  /**
   * The older extended block ends at 55, where the speed fields begin, so it holds only the limit
   * fields and the advanced progressive table.
   */
  public static final int OUTPUT_MAP_EXT_SIZE_V2                    = OUTPUT_SPEED_EN_OFFSET;
  /**
   * Gives 58 + 2 = 60 bytes for each extended block in the current layout.
   */
  public static final int OUTPUT_MAP_EXT_SIZE                       = OUTPUT_SPEED_OFF_OFFSET + OUTPUT_SPEED_OFF_SIZE;
  /**
   * Gives 62 + 2 × 60 = 182. The P9 map begins right after both extended blocks, so it moves
   * whenever OUTPUT_MAP_EXT_SIZE or OUTPUT_COUNT changes.
   */
  public static final int OUTPUT_P9_MAP_OFFSET                      = OUTPUT_MAP_EXT_OFFSET + (OUTPUT_COUNT * OUTPUT_MAP_EXT_SIZE); // = 182
  /**
   * In the P9 map the speed fields begin at offset 7, the same offset as the advanced progressive
   * table in the regular extended block. The enable byte is at 7, on at 8 and off at 10, giving a
   * 12-byte P9 extension.
   */
  public static final int OUTPUT_P9_SPEED_EN_OFFSET                 = OUTPUT_ADV_PROGRESSIVE_OFFSET; // = 7
  public static final int OUTPUT_P9_SPEED_EN_SIZE                   = 1;
  public static final int OUTPUT_P9_SPEED_ON_OFFSET                 = OUTPUT_P9_SPEED_EN_OFFSET + OUTPUT_P9_SPEED_EN_SIZE;
  public static final int OUTPUT_P9_SPEED_ON_SIZE                   = 2;
  public static final int OUTPUT_P9_SPEED_OFF_OFFSET                = OUTPUT_P9_SPEED_ON_OFFSET + OUTPUT_P9_SPEED_ON_SIZE;
  public static final int OUTPUT_P9_SPEED_OFF_SIZE                  = 2;
  public static final int OUTPUT_P9_MAP_EXT_SIZE                    = OUTPUT_P9_SPEED_OFF_OFFSET + OUTPUT_P9_SPEED_OFF_SIZE;
  /**
   * A literal 266, which fits within the 512-byte OUTPUT_CONFIG_SIZE but exceeds the 192-byte
   * OUTPUT_CONFIG_SIZE_OLD.
   */
  public static final int OUTPUT_CONFIG_END                         = 266;

  
  /**
   * The device info record holds a 6-byte serial number (0 to 5), a 3-byte firmware revision (6 to
   * 8) and a 1-byte map type (9), so DEVICE_INFO_SIZE works out to 10. This map type is one byte
   * wide, while DEVICE_MAP_TYPE_SIZE and CM_TYPE_SIZE are two.
   */
  public static final int DEVICE_INFO_SERIAL_NUMBER_OFFSET          = 0;
  public static final int DEVICE_INFO_SERIAL_NUMBER_SIZE            = 6;
  public static final int DEVICE_INFO_FIRMWARE_REV_OFFSET           = 6;
  public static final int DEVICE_INFO_FIRMWARE_REV_SIZE             = 3;
  public static final int DEVICE_INFO_MAP_TYPE_OFFSET               = 9;
  public static final int DEVICE_INFO_MAP_TYPE_SIZE                 = 1;
  public static final int DEVICE_INFO_SIZE                          = DEVICE_INFO_MAP_TYPE_OFFSET + DEVICE_INFO_MAP_TYPE_SIZE;

  /**
   * Both values are above 127, which a signed Java byte cannot hold, so they are kept as shorts
   * with the positive values 131 and 132.
   */
  public static final short COM_ACK                                 = (short) 0x83;
  public static final short COM_NACK                                = (short) 0x84;  
  public static final String SOFTWARE_VERSION                       = "3.1.1";
  /**
   * SOFTWARE_VERSION equals the minimum firmware version. The firmware filename below repeats the
   * same numbers with dashes and is not built from them, so a version change has to update it
   * separately.
   */
  public static final String FIRMWARE_MIN_VERSION		                = "3.1.1";
  public static final String FIRMWARE_MAX_VERSION		                = "3.1.2";
  public static final String FIRMWARE_MIN_FILENAME                  = "cortex-ebc-firmware-3-1-1.cfw";
  /**
   * 5000 milliseconds is five seconds.
   */
  public static final int COM_TIMEOUT                               = 5000; // Milliseconds

  // Table Formatting Parameters
  public static final int TABLE_WIDTH                               = 760;
  /**
   * The table labels use 12-point text, smaller than the 14-point data cells and the 14-point
   * logger labels above.
   */
  public static final int TABLE_LABEL_FONT_SIZE                     = 12;
  public static final int TABLE_DATA_FONT_SIZE                      = 14;

  /**
   * Holds 55 constants, and their ordinal() values follow this declaration order. Inserting or
   * reordering a constant changes the ordinals of every constant after it for any code that relies
   * on them. The trailing comma and the semicolon after the closing brace are both legal Java.
   */
  public static enum COM_MODE
  {
    IDLE,
    POLL_DEVICE,
    CONNECT,
    WRITE_DEVICE_FIRMWARE,
    WRITE_DISPLAY_FIRMWARE,
    READ_SERIAL_NUMBER,
    READ_HARDWARE_VERSION,
    READ_FIRMWARE_VERSION,
    READ_USER_ROW_DEFAULTS,
    READ_EEPROM_SETTINGS,
    READ_DEVICE_MAP,
    WRITE_DEVICE_MAP,
    READ_VEHICLE_CONFIG,
    WRITE_VEHICLE_CONFIG,
    READ_OUTPUT_CONFIG,
    WRITE_OUTPUT_CONFIG,
    START_LOG,
    END_LOG,
    READ_DATA_SAMPLE,
    READ_VALVE_SETTINGS,
    INCREMENT_VALVE_ON_LATENCY,
    DECREMENT_VALVE_ON_LATENCY,
    SET_VALVE_DEFAULT_ON_LATENCY,
    INCREMENT_VALVE_OFF_LATENCY,
    DECREMENT_VALVE_OFF_LATENCY,
    SET_VALVE_DEFAULT_OFF_LATENCY,
    INCREMENT_VALVE_FREQUENCY,
    DECREMENT_VALVE_FREQUENCY,
    SET_VALVE_DEFAULT_FREQUENCY,
    READ_ANALOG_SCALING,
    INCREMENT_MAP_ZERO,
    DECREMENT_MAP_ZERO,
    SET_MAP_ZERO_DEFAULT,
    INCREMENT_MAP_SLOPE,
    DECREMENT_MAP_SLOPE,
    SET_MAP_SLOPE_DEFAULT,
    INCREMENT_TPS_ZERO,
    DECREMENT_TPS_ZERO,
    SET_TPS_ZERO_DEFAULT,
    INCREMENT_TPS_SLOPE,
    DECREMENT_TPS_SLOPE,
    SET_TPS_SLOPE_DEFAULT,
    INIT_MEMORY,
    INCREMENT_VAC_ZERO,
    DECREMENT_VAC_ZERO,
    SET_VAC_ZERO_DEFAULT,
    INCREMENT_VAC_SLOPE,
    DECREMENT_VAC_SLOPE,
    SET_VAC_SLOPE_DEFAULT,
    INCREMENT_WBO2_ZERO,
    DECREMENT_WBO2_ZERO,
    SET_WBO2_ZERO_DEFAULT,
    INCREMENT_WBO2_SLOPE,
    DECREMENT_WBO2_SLOPE,
    SET_WBO2_SLOPE_DEFAULT,
  };
  /**
   * The 16 labels run from 1000 to 8500 in steps of 500 and match NUM_BOOST_COLUMNS, and the 4 row
   * labels match NUM_BOOST_ROWS. Nothing in the code ties the array lengths to those counts, so
   * the two have to be kept in step by hand.
   */
  public static final String[] BOOST_COLUMN_NAMES = {"1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", "5500", "6000", "6500", "7000", "7500", "8000", "8500"};
  public static final String[] BOOST_ROW_NAMES = {"20 ", "40 ", "60 ", "80 "};
  public static final String[] DC_COLUMN_NAMES = {"1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", "5500", "6000", "6500", "7000", "7500", "8000", "8500"};
  public static final String[] DC_ROW_NAMES = {"20", "40", "60", "80"};
  /**
   * Six column labels and three row labels match NUM_GAIN_COLUMNS and NUM_GAIN_ROWS, the same 3 ×
   * 6 shape that gives GAIN_SIZE of 36 bytes.
   */
  public static final String[] GAIN_COLUMN_NAMES = {"1", "2", "3", "4", "5", "6"};
  public static final String[] GAIN_ROW_NAMES = {"Direct", "Cumulative", "Rate"};
  /**
   * Twelve frequency choices held as text, so turning a choice into a number means parsing the
   * string.
   */
  public static final String[] OUTPUT_FREQUENCY_OPTIONS = {"1", "10", "15", "20", "25", "30", "35", "40", "45", "50", "100", "1000"};
  
  /**
   * Five strategies with ordinals 0 to 4.
   */
  public static enum DEVICE_MAP_TYPE
  {
    GEAR_STRATEGY,
    RPM_16_STRATEGY,
    RPM_TPS_STRATEGY,
    RPM_64_STRATEGY,
    SPEED_STRATEGY
  };
  
  /**
   * Seven edit actions for the selected table cells. INCREMENT and PLUS, and DECREMENT and MINUS,
   * are separate constants, so code that switches on them must handle each one.
   */
  public static enum TABLE_ACTION
  {
    FILL,
    INCREMENT,
    PLUS,
    DECREMENT,
    MINUS,
    MULTIPLY,
    PASTE,
  };
  
  /**
   * One mode for each of the three device-map tables: boost, duty cycle and gain.
   */
  public static enum DEVICE_MAP_EDIT_MODE
  {
    EDIT_BOOST_TABLE,
    EDIT_DC_TABLE,
    EDIT_GAIN_TABLE,
  };
  
  // Editor Help Strings
  public static final String TABLE_ADD_TOOLTIP                      = "Add Text Field Value To Selected Cells (Ctrl + I)";
  /**
   * The shortcut keys appear only in the tooltip text. These strings bind no keys, so the actual
   * key bindings have to be kept matching the text.
   */
  public static final String TABLE_SUB_TOOLTIP                      = "Subtract Text Field Value From Selected Cells (Ctrl + D)";
  public static final String TABLE_MUL_TOOLTIP                      = "Multiply Selected Cells By Text Field Value (Ctrl + M)";
  public static final String TABLE_FILL_TOOLTIP                     = "Fill Selected Cells With Text Field Value (Ctrl + F)";
  public static final String TABLE_COPY_TOOLTIP                     = "Copy Selected Cells To Clipboard (Ctrl + C)";
  public static final String TABLE_PASTE_TOOLTIP                    = "Paste Selected Cells To Clipboard (Ctrl + V)";
  /**
   * Swing renders a tooltip string that starts with <html> as HTML, so the <br> tags control line
   * breaks and the <i> and <strong> tags control emphasis.
   */
  public static final String VEHICLE_CONFIG_ENGINE_TOOLTIP          = "<html>The <i>Engine Configuration</i> setting should be set to match the number of cylinders in your engine<br>when using a tach or coil trigger signal as the RPM input to the Cortex EBC.<br><br><strong>NOTE:</strong><br>If you have a 2, 3, or 5 cylinder engine you will need to utilize the <i>Double RPM</i> setting.<br><br>For 2 cylinder engines set <i>Engine Configuration</i> to 4 Cylinder and select the <i>Double RPM</i> option.<br><br>For 3 cylinder engines set <i>Engine Configuration</i> to 6 Cylinder and select the <i>Double RPM</i> option.<br><br>For 5 cylinder engines set <i>Engine Configuration</i> to 10 Cylinder and select the <i>Double RPM</i> option.</html>";
  public static final String VEHICLE_FUEL_INJECTOR_DRIVE_TOOLTIP    = "<html>The <i>Use Fuel Injector Trigger</i> option should be selected if using a fuel injector<br>trigger signal as the RPM input to the Cortex EBC.</html>";
  public static final String VEHICLE_ANALOG_INPUT_TYPE_TOOLTIP      = "<html>The <i>Analog Input Type</i> is used to select the type of signal connected the the analog voltage input on the Cortex EBC.</html>";
  public static final String VEHICLE_MIN_TPS_TOOLTIP                = "<html>The <i>Minimum TPS Voltage</i> is used to calculate the angle of your throttle pedal.<br>This parameter should be set to match voltage produced by your vehicle's throttle<br>position sensor when the throttle pedal is <strong>fully closed</strong>.</html>";
  public static final String VEHICLE_MAX_TPS_TOOLTIP                = "<html>The <i>Maximum TPS Voltage</i> is used to calculate the angle of your throttle pedal.<br>This parameter should be set to match the voltage produced by your vehicle's throttle<br>position sensor when the throttle pedal is <strong>fully open</strong>.</html>";
  public static final String VEHICLE_WBO2_V_TOOLTIP                 = "<html>The <i>WBO2 X1</i> and <i>WBO2 X2</i> settings are used to calculate AFR based on the voltage produced by the analog output of your WBO2 controller.<br><br><i>WBO2 X1</i> should be set to match the minimum voltage produced on your wideband controller's analog output.<br><i>WBO2 X2</i> should be set to match the maximum voltage produced on your wideband controller's anaalog output).<br><ul><li><b>Innovate Gasoline:</b><br>X1 = 0.00 V, X2 = 5.00 V (default linear wideband output scaling)</li><li><b>Zeitronix Gasoline:</b><br>X1 = 0.00 V, X2 = 5.00 V</li><li><b>AEM Gasoline:</b><br>X1 = 0.00 V, X2 = 5.00 V</li><li><b>PLX Gasoline:</b><br>X1 = 0.00 V, X2 = 5.00 V</li></ul><br><strong>NOTE:</strong><br>The <i>Analog Input Type</i> setting must be set to WBO2 for AFR to be calculated by the Cortex EBC.</html>";
  public static final String VEHICLE_WBO2_A_TOOLTIP                 = "<html>The <i>WBO2 Y1</i> and <i>WBO2 Y2</i> settings are used to calculate AFR based on the voltage produced by the analog output of your WBO2 controller.<br><br><i>WBO2 Y1</i> should be set to match the AFR corresponding to the minimum voltage produced on your wideband controller's analog output.<br><i>WBO2 X2</i> should be set to match the AFR corresponding to the maximum voltage produced on your wideband controller's analog output.<br><ul><li><b>Innovate Gasoline:</b><br>Y1 = 7.35 AFR, Y2 = 22.39 AFR (default linear wideband output scaling)</li><li><b>Zeitronix Gasoline:</b><br>Y1 = 9.60 AFR, Y2 = 19.60 AFR</li><li><b>AEM Gasoline:</b><br>Y1 = 10.00 AFR, Y2 = 19.98 AFR</li><li><b>PLX Gasoline:</b><br>Y1 = 10.00 AFR, Y2 = 20.00 AFR</li></ul><br><strong>NOTE:</strong><br>The <i>Analog Input Type</i> setting must be set to WBO2 for AFR to be calculated by the Cortex EBC.</html>";
  public static final String VEHICLE_EVS_TOOLTIP                    = "<html>EVS Ratio stands for Engine to Vehicle Speed Ratio.  The <i>Gear 1 - 6 EVS Ratio</i> parameters<br>should be set to match the EVS Ratio calculated by the Cortex EBC while driving in each gear.</html>";
  public static final String VEHICLE_DOUBLE_FREQ_TOOLTIP            = "<html>The <i>Double RPM</i> setting is used to correct RPM readings for 2, 3, and 5 cylinder engines.</html>";
  public static final String VEHICLE_INPUT_SHAFT_SPEED_TOOLTIP      = "<html>The <i>Use Shaft Speed Sensor</i> option should be selected if using a shaft speed sensor signal as the RPM<br>input to the Cortex EBC (A/T Input Shaft, Cam/Crank Angle, etc).<br><br><strong>NOTE:</strong><br>The <i>Shaft Speed Scaler</i> must be utilized to obtain accurate RPM readings when using a shaft speed sensor.</html>";
  public static final String VEHICLE_INPUT_SHAFT_SCALER_TOOLTIP     = "<html>The <i>Shaft Speed Scaler</i> setting should be adjusted until accurate RPM readings are achieved when<br>the <i>Use Shaft Speed Sensor</i> option is selected.<br><br>This value can be approximated by dividing actual engine speed (displayed by tach or other logger) by<br>Engine Speed calculated by Cortex EBC with <i>Shaft Speed Scaler</i> set to zero.<br><br><strong>NOTE:</strong><br>A setting of 0.0 will result in the Cortex EBC calculating the frequency of the engine speed input<br>signal (1 RPM = 1 Hz).</html>";
  public static final String VEHICLE_PPM_SCALER_TOOLTIP             = "<html>The <i>VSS Pulses Per Mile</i> setting is used by the Cortex EBC to calculate vehicle speed (in MPH)<br>from the VSS signal (common values include 2,000, 4,000, and 8,000).</html>";
  public static final String VEHICLE_VSS_SCALER_TOOLTIP             = "<html>The <i>VSS Scaler</i> can be used to improve gear detection accuracy for vehicle speed signals that output very high frequencies (such as ABS wheel speed sensors).<br><br>High speed sensor frequencies can result in situations where the Cortex EBC is not able to distinguish the EVS ratio accurately for each gear.<br><br>In these cases the <i>VSS Scaler</i> should be increased until there is large enough difference in EVS ratios for the Cortex EBC to accurately determine each gear.</html>";
  /**
   * Lacks the <html> prefix, so Swing shows this text as plain text on one line.
   */
  public static final String OUTPUT_BASE_DUTY_CYCLE_TOOLTIP         = "The minimum duty cycle to produce on the output once window requirements are met.";
  public static final String OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP        = "The maximum duty cycle to produce on the output when while window requirements are met.";
  public static final String OUTPUT_RAMP_RATE_TOOLTIP               = "<html>The rate at which duty cycle should be increased from <i>Base Duty Cycle</i> to <i>Final Duty Cycle</i>.  <br><br>The exact duty cycle change will depend on the type of progressive control being utilized.</html>";
  public static final String OUTPUT_FREQUENCY_TOOLTIP               = "<html>Sets the frequency for the PWM signal produced on <strong>BOTH OUTPUTS</strong>. <br>The frequency setting should be set according to the devices being controlled.<br><br>When utilizing the progressive control features on both outputs the devices must be able to operate at the same <i>PWM Frequency</i>.<br><br>Suggested Frequencies:<ul><li><b>LED</b>: 60+ Hz</li><li><b>Water/Meth Injection Pump (Aquatec/Shurflo)</b>: 30 Hz</li><li><b>Nitrous Solenoid</b>: 15 - 20 Hz</li></ul></html>";
  public static final String OUTPUT_BOOST_RAMP_TOOLTIP              = "<html>Selecting this option will enable boost based progressive control for the output.<br><br>The duty cycle will be increased by the value of <i>Ramp Rate</i> for every 1.0 PSI increase in boost pressure above the <i>Boost Turn-on Threshold</i>.</html>";
  public static final String OUTPUT_ENGINE_SPEED_RAMP_TOOLTIP       = "<html>Selecting this option will enable engine speed based progressive control for the output.<br><br>The duty cycle will be increased by the value of <i>Ramp Rate</i> for every 100 RPM increase in engine speed above the <i>Engine Speed Turn-on Threshold</i>.</html>";
  public static final String OUTPUT_TIME_RAMP_TOOLTIP               = "<html>Selecting this option will enable time based progressive control for the output.<br><br>The duty cycle will be increased by <i>Ramp Rate</i> after each output activation cycle.</html>";
  /**
   * The tabs after <html> are whitespace that HTML rendering collapses, so they do not indent the
   * displayed tooltip.
   */
  public static final String OUTPUT_ENABLE_PROGRESSIVE_CONTROL_TOOLTIP = "<html>\t\t\tThis option sets the type of progressive control to be used on the output.<br><br>Options:<ul><li><b>None</b>: Do not use progressive control.</li><li><b>Basic</b>: Enable basic progressive control (linear ramp).</li><li><b>Advanced Boost</b>: Enable advanced boost progressive control (24 point duty cycle vs. boost table).<br>Options:<ul><li>0.5 PSI Resolution, 12.0 PSI Max</li><li>1.0 PSI Resolution, 24.0 PSI Max</li><li>1.5 PSI Resolution, 36.0 PSI Max</li><li>2.0 PSI Resolution, 48.0 PSI Max</li></ul></li></ul></html>";
  public static final String OUTPUT_BOOST_TURN_ON_TOOLTIP           = "<html>The boost pressure above which the output should be activated.<br><br><strong>NOTE:</strong><br>A setting of 0.0 PSI will cause the boost window to be activated<br>whenever boost is less than the <i>Boost Turn-off Threshold</i>.</html>";
  public static final String OUTPUT_BOOST_TURN_OFF_TOOLTIP          = "<html>The boost pressure below which the output should be activated.<br><br><strong>NOTE:</strong><br>A setting of 100.0 PSI will cause the boost window to be activated<br>whenever boost is greater than the <i>Boost Turn-on Threshold</i>.</html>";
  public static final String OUTPUT_ENABLE_BOOST_WINDOW_TOOLTIP     = "Selecting this option will include boost pressure in activation logic for the output.";
  public static final String OUTPUT_ENGINE_SPEED_TURN_ON_TOOLTIP    = "<html>The RPM above which the output should be activated.<br><br><strong>NOTE 1:</strong><br>A setting of 0 RPM will cause the engine speed window to be activated<br>whenever engine speed is less than the <i>Engine Speed Turn-off Threshold</i>.</html>";
  public static final String OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP   = "<html>The RPM below which the output should be activated.<br><br><strong>NOTE:</strong><br>A setting of 8,500 RPM will cause the engine speed window to be activated<br>whenever engine speed is greater than the <i>Engine Speed Turn-on Threshold</i>.</html>";
  public static final String OUTPUT_ENABLE_ENGINE_SPEED_WINDOW_TOOLTIP = "Selecting this option will include RPM in activation logic for the output.";
  public static final String OUTPUT_THROTTLE_ANGLE_TURN_ON_TOOLTIP  = "<html>The throttle angle above which the output should be activated.<br><br><Strong>NOTE 1:</strong><br>A setting of 0.0 % will cause the throttle position window to be activated<br>whenever throttle position is less than the <i>Throttle Angle Turn-off Threshold</i>.<br><br><strong>NOTE 2:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>";
  public static final String OUTPUT_THROTTLE_ANGLE_TURN_OFF_TOOLTIP = "<html>The throttle angle below which the output should be activated.<br><br><strong>NOTE 1:</strong><br>A setting of 100.0 % will cause the throttle position window to be activated<br>whenever throttle position is greater than the <i>Throttle Angle Turn-on Threshold</i>.<br><br><strong>NOTE 2:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>";
  public static final String OUTPUT_ENABLE_THROTTLE_ANGLE_WINDOW_TOOLTIP = "<html>Selecting this option will include throttle angle in activation logic for the output.<br><br><strong>NOTE:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>";
  public static final String OUTPUT_INVERT_TOOLTIP                  = "<html>Selecting this option will invert the signal for the output at all times.<br>The output will be connected to ground when set to 'oFF' and floating when set to 'on'.<br><br><strong>USE THIS OPTION WITH CAUTION!</strong></html>";
  public static final String OUTPUT_GEAR_TOOLTIP                    = "<html>If selected, the output logic will be enabled for the corresponding gear.<br><br><strong>NOTE:</strong><br>At least one gear must be selected for the output activation logic to be enabled.</html>";
  public static final String OUTPUT_LIMIT_SINGLE_TOOLTIP            = "<html>The <i>Single Activation Limit</i> setting can be used to limit the duration of a single output activation once all window conditions are met.<br><br><Strong>NOTE:</strong><br>A setting of 0 will act to disable the output.</html>";
  public static final String OUTPUT_LIMIT_SECONDS_TOOLTIP           = "<html>The <i>Total Activation Limit</i> can be used to limit the total amount if time the output can be activated<br>over the number of minutes specified by the <i>Total Activation Period</i> setting.<br><br><strong>NOTE:</strong><br>A setting of 0 will act to disable the output.</html>";
  public static final String OUTPUT_LIMIT_MINUTES_TOOLTIP           = "<html>The <i>Total Activation Period</i> sets the rate at which the total activation limit logic will be reset.</html>";
  public static final String OUTPUT_LIMIT_ENABLE_TOOLTIP            = "<html>This option can be used to set the type of activation limit.<br><i>None</i>: Do not limit single or total activation duration.<br><i>Single Only</i>: Limit single activation time only.<br><i>Total Only</i>: Limit total activation time only.<br><i>Both</i>: Limit both single and total activation time.</html>";
  /**
   * These gear-settings tooltips state that a limit of zero turns off the logic it describes. The
   * text only reports that device behaviour; nothing in this class enforces it.
   */
  public static final String GEAR_SETTINGS_MAX_BOOST_LIMIT_TOOLTIP  = "<html>The <i>Maximum Boost Limit</i> sets the boost level <b>over</b> which the Cortex EBC will disable boost control.<br>This threshold is used to protect engines from excessive boost conditions.<br><br><strong>NOTE:</strong><br>A setting of 0.0 PSI will disable the overboost protection logic.</html>";
  public static final String GEAR_SETTINGS_SPOOL_BOOST_LIMIT_TOOLTIP = "<html>The <i>Spool Boost Limit</i> can be used to apply a constant duty cycle to the solenoid until a speceific amount of boost has been achieved.<br>In general this limit should be set so it is 1-3 PSI less than the desired full boost level for each gear.<br><br><strong>NOTE:</strong><br>The Direct, Cumulative, and Rate Control algorithms cannot be activated until boost is greater than the <i>Spool Boost Limit</i></html>";
  public static final String GEAR_SETTINGS_END_DUTY_CYCLE_LIMIT_TOOLTIP = "<html>The <i>End Duty Cycle Limit</i> sets the maximum duty cycle that can be applied to the BCS.<br>This can be used to provide additional overboost protection and also improve controller performance.<br><br><strong>NOTE 1:</strong><br>The <i>End Duty Cycle Limit</i> is only active if boost pressure is higher than the <i>Spool Boost Limit</i> setting.<br><br><strong>NOTE 2:</strong><br>A setting of 0.0 % will disable the <i>End Duty Cycle Limit</i> logic.</html>";

  /**
   * The WBO2 fail-safe tooltip pairs with PROFILE_WBO2_BOOST_OFFSET and PROFILE_WBO2_AFR_OFFSET,
   * which are the 2-byte profile fields at 1589 and 1591.
   */
  public static final String PROFILE_LIMITS_WBO2_BOOST_TOOLTIP     = "<html>The <i>WBO2 Fail-Safe Boost Limit</i> sets the boost level <strong>over</strong> which the Cortex EBC will enable the WBO2 fail-safe logic.<br>This should be set to a boost level at which your vehicle has fully transitioned to open-loop fueling.<br><br><strong>NOTE 1:</strong><br>A setting of 0.0 PSI will disable the WBO2 fail-safe logic.<br><br><strong>NOTE 2:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>WBO2</b>.</html>";
  public static final String PROFILE_LIMITS_WBO2_AFR_TOOLTIP       = "<html>The <i>WBO2 Fail-Safe AFR Limit</i> sets the AFR <b>over</b> which boost control will be disabled when the WBO2 fail-safe logic is enabled.<br>The WBO2 fail-safe logic will only be enabled if boost pressure is greater than the <i>WBO2 Fail-Safe Boost Limit</i>.<br><br><strong>NOTE 1:</strong><br>A setting of 0.0 AFR will disable the WBO2 fail-safe logic.<br><br><strong>NOTE 2:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>WBO2</b>.</html>";


  public static final String GEAR_SETTINGS_FEEDBACK_DUTY_CYCLE_TOOLTIP = "<html>The <i>Direct/Cumulative/Rate Duty Cycle Limits</i> set the maximum allowable duty cycle contribution for each control algorithm.<br><br><strong>NOTE:</strong><br>Setting these limits to 0.0 % will disable the associated control algorithm.</html>";
  public static final String GEAR_SETTINGS_FEEDBACK_BOOST_LIMIT_TOOLTIP = "<html>The <i>Direct/Cumulative/Rate Boost Error Limits</i> set the minimum Boost Error that must be achieved before each control algorithm is enabled.<br><br><strong>NOTE:</strong><br>Setting these limits to 0.0 PSI will cause the associated control algorithm to be enabled once boost is greater than the <i>Spool Boost Limit</i>.</html>";
  public static final String GEAR_SETTINGS_SPOOL_DUTY_CYCLE_TOOLTIP = "<html>The <i>Spool Duty Cycle</i> sets the duty cycle to apply to the BCS while boost pressure is less than the <i>Spool Boost Limit</i> setting.<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will cause the Cortex EBC to use the <i>Start Duty Cycle</i> table values instead of the <i>Spool Duty Cycle</i><br>when boost is below the <i>Spool Boost Limit</i>.</html>";
  public static final String GEAR_SETTINGS_SPOOL_THROTTLE_LIMIT_TOOLTIP = "<html>The <i>Spool Throttle Limit</i> can be used to set a minimum throttle angle over which the <i>Spool Duty Cycle Limit</i> setting will be utilized instead of <i>Start Duty Cycle</i>. <br>This setting can be used to substantially increase driveability at low throttle angles.<br><br><strong>NOTE:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>";
  /**
   * A long HTML list whose bullets describe, in order, the respool timer's start, countdown and
   * two outcomes. Editing one bullet means checking the others, since they refer to each other's
   * settings.
   */
  public static final String GEAR_SETTINGS_RESPOOL_TIME_LIMIT = "<html>The <i>Respool Time Limit</i> can be used to prevent overshoot in transient boost conditions (respooling after a high RPM shift) caused by high <i>Spool Duty Cycle</i> settings<ul><li>Whenever boost pressure exceeds the <i>Spool Boost Limit</i> a timer is initialized.</li><li>Once boost pressure drops back to 0.0 PSI the timer will begin counting.</li><li>If boost rises above 0.0 PSI again <b>before</b> the time specified by the <i>Respool Time Limit</i> the Cortex EBC will ignore the <i>Spool Boost Limit</i> and <i>Spool Duty Cycle</i> settings and begin using <i>Start Duty Cycle</i> immediately.<br>In this case it is possible for the Direct, Cumulative, and Rate control algorithms to be enabled immediately if their respective <i>Boost Error Limits</i> are set to 0.0 PSI.  To prevent unwanted overshoot/oscillation from<br>being induced by the feedback control algorithms it is necessary to set the <i>Direct, Cumulative</i> and <i>Rate Boost Error Limits</i> to a nonzero value when using the <i>Respool Time Limit</i>.</li><li>If boost rises above 0.0 PSI again <b>after</b> the time specified by the <i>Respool Time Limit</i> the Cortex EBC will use the <i>Spool Duty Cycle</i> setting until the <i>Spool Boost Limit</i> is reached.</li</ul></html>";
  /**
   * The launch tooltips describe the fields at PROFILE_LAUNCH_DUTY_CYCLE_OFFSET,
   * PROFILE_LAUNCH_RPM_OFFSET, PROFILE_LAUNCH_TPS_OFFSET and PROFILE_LAUNCH_SPEED_OFFSET. Of
   * these, only the RPM field is 2 bytes wide.
   */
  public static final String PROFILE_LIMITS_LAUNCH_DC_TOOLTIP        = "<html>The <i>Launch Duty Cycle</i> sets the duty cycle to apply to the BCS when launch control is activated..</html>";
  public static final String PROFILE_LIMITS_LAUNCH_RPM_TOOLTIP       = "<html>The <i>Launch RPM Limit</i> sets the engine speed <strong>over</strong> which launch control should be activated in 1st gear.</html>";
  public static final String PROFILE_LIMITS_LAUNCH_TPS_TOOLTIP       = "<html>The <i>Launch Throttle Limit</i> sets the throttle angle <strong>over</strong> which launch control should be activated in 1st gear.<br><br><strong>NOTE:</strong><br>This setting will be ignored unless the <i>Analog Voltage Type</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is set to <b>TPS</b>.</html>";
  /**
   * States that a speed limit of 0 disables launch control. Launch speed is a single-byte profile
   * field, so it holds whole values from 0 to 255 if read unsigned.
   */
  public static final String PROFILE_LIMITS_LAUNCH_SPEED_TOOLTIP     = "<html>The <i>Launch Speed Limit</i> sets the vehicle speed (in MPH) <strong>under</strong> which launch control should be activated in 1st gear.<br><br><strong>NOTE:</strong><br>Setting this limit to 0 will disable launch control functionality.</html>";

}
