#!/usr/bin/env bash
# Stops the Azurite blob service that setup.sh started (by the PID it saved in azurite.pid).
cd "$(dirname "$0")"
if [ -f azurite.pid ]; then
  pid="$(cat azurite.pid)"
  if kill -0 "$pid" 2>/dev/null; then
    kill "$pid"
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
  fi
  rm -f azurite.pid
fi
