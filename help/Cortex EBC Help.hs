<?xml version="1.0" encoding="UTF-8"?>
<helpset version="1.0">
  <title>Help</title>
  <maps>
    <mapref location="map.xml"/>
  </maps>
</helpset>
