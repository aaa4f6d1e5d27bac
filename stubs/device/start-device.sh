#!/usr/bin/env bash
# Starts the device stand-in (DeviceStandIn.java) behind a raw pseudo-terminal made by socat and
# links that terminal at PORT, a name the editor lists (default /dev/ttyUSB9; linking under /dev
# needs root). Further arguments go to the stand-in (--old, --firmware FILE.cfw).
# Usage: stubs/device/start-device.sh [PORT] [stand-in arguments]
set -eu
here=$(cd "$(dirname "$0")" && pwd)
port=${1:-/dev/ttyUSB9}
shift || true
# socat keeps the terminal while the program closes and opens the port again.
exec socat PTY,raw,echo=0,link="$port" SYSTEM:"exec java $here/DeviceStandIn.java $*"
